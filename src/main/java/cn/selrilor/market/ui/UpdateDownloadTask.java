/*
 * Starts downloading the app update. It first asks the server for the file size, then starts
 * either a task of its own that reports progress or a plain DownloadManager task. Opening the
 * connection does network I/O, which Android rejects on the main thread.
 */
package cn.selrilor.market.ui;

import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.download.DownloadTask;
import cn.selrilor.market.R;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 异步下载更新
 */
class UpdateDownloadTask implements Runnable {

	UpdateDownloadTask(UpdateDialogActivity updateDialogActivity, boolean showProgressInfo) {
		activity = updateDialogActivity;
		showProgress = showProgressInfo;
	}

	final UpdateDialogActivity activity;

	private final boolean showProgress;

	@Override
	public void run() {
		URL url;
		// If the URL or connection fails, the length stays 0 and the download still starts;
		// getContentLength gives -1 when the server sends no length.
		long contentLen = 0;
		URLConnection connection;
		try {
			    url = new URL(activity.downloadUrl);
				connection = url.openConnection();
			    contentLen = connection.getContentLength();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// With progress shown, the task is built here so UpdateProgressListener can be attached
		// before start.
		if (showProgress) {
			DownloadTask task = new DownloadTask(activity, activity.downloadUrl, activity.getString(R.string.app_name), activity.iconRes, activity.getPackageName(), contentLen);
			task.setSaveDir(DownloadManager.getInstance().getDownloadDir(activity));
			// The start time is recorded before start, so progress timing counts from launch.
			task.recordStartTime();
			task.addListener(new UpdateProgressListener(activity));
			task.start();
		} else {
			DownloadManager.getInstance().startTask(activity, activity.downloadUrl, activity.getString(R.string.app_name), activity.iconRes, activity.getPackageName(), contentLen);
		}
	}
}
