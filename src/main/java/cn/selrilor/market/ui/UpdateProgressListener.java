/*
 * Download listener for the update task. Every report it handles becomes a Message on the dialog's
 * progressHandler, so the views are touched only on the main thread. Progress sends the percent in
 * arg1, completion sends the file's absolute path, and an error sends only the code. Start, pause
 * and cancel send nothing.
 */
package cn.selrilor.market.ui;

import cn.selrilor.common.download.DownloadListener2;

import java.io.File;

/**
 * Passes the reports of the update download, made on the task's thread, to the dialog's handler.
 */
class UpdateProgressListener implements DownloadListener2 {

	UpdateProgressListener(UpdateDialogActivity updateDialogActivity) {
		activity = updateDialogActivity;
	}

	final UpdateDialogActivity activity;

	@Override
	public void onStart() {
	}

	@Override
	public void onProgressUpdate(long totalSize, long downloadedSize, int progress, int speed) {
		activity.progressHandler.obtainMessage(UpdateDialogActivity.MSG_PROGRESS, progress, 0).sendToTarget();
	}

	@Override
	public void onComplete(File file) {
		activity.progressHandler.obtainMessage(UpdateDialogActivity.MSG_COMPLETE, file.getAbsolutePath()).sendToTarget();
	}

	@Override
	public void onError(String message) {
		activity.progressHandler.sendEmptyMessage(UpdateDialogActivity.MSG_ERROR);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onCancel() {
	}
}
