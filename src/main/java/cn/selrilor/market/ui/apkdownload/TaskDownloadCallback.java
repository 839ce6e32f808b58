/*
 * Download listener for one row that sends message 0 with the row's ItemViewHolder to the activity
 * handler on every event: start, progress, completion, error, pause and cancel. It passes no
 * event-specific values, so the handler has to read the current state from the holder's task.
 */
package cn.selrilor.market.ui.apkdownload;

import android.os.Message;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import cn.selrilor.common.download.DownloadListener2;
import cn.selrilor.common.download.DownloadTask;

class TaskDownloadCallback implements DownloadListener2 {
	/**
	 * The row's views and task are packed into a new holder once, and that holder is reused for
	 * every message.
	 */
	public TaskDownloadCallback(DownloadManageActivity activity, ProgressBar progressBar, Button actionButton, TextView speedView,
		TextView velocityView, DownloadTask task) {
		this.activity = activity;
		holder = new ItemViewHolder(activity);
		holder.progressBar = progressBar;
		holder.actionButton = actionButton;
		holder.speedView = speedView;
		holder.velocityView = velocityView;
		holder.task = task;
	}

	final DownloadManageActivity activity;
	ItemViewHolder holder;

	@Override
	public void onStart() {
		activity.handler.sendMessage(activity.handler.obtainMessage(0, holder));
	}

	@Override
	public void onProgressUpdate(long currentSize, long totalSize, int percent, int speed) {
		// The progress arguments are not passed on. The message carries only the holder, like the
		// other events.
		Message msg = activity.handler.obtainMessage(0, holder);
		activity.handler.sendMessage(msg);		
	}

	@Override
	public void onComplete(File apkFile) {
		activity.handler.sendMessage(activity.handler.obtainMessage(0, holder));
	}

	@Override
	public void onError(String url) {
		activity.handler.sendMessage(activity.handler.obtainMessage(0, holder));
	}

	@Override
	public void onPause() {
		activity.handler.sendMessage(activity.handler.obtainMessage(0, holder));
	}

	@Override
	public void onCancel() {
		activity.handler.sendMessage(activity.handler.obtainMessage(0, holder));
	}

}
