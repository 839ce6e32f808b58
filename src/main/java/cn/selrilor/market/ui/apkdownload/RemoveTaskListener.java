/*
 * Click handler that restarts a download from scratch.
 */
package cn.selrilor.market.ui.apkdownload;

import android.view.View;

import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.download.DownloadTask;

/**
 * 重新下载任务回调
 */
class RemoveTaskListener implements View.OnClickListener {
	private final String packageName;
	private final DownloadTask task;

	final DownloadManageActivity activity;
	
	RemoveTaskListener(DownloadManageActivity activity, String packageName, DownloadTask task) {
		this.activity = activity;
		this.packageName = packageName;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// Cancels with the delete flag set to true, starts a new download with the task's stored
		// name, icon, package and size, then reloads the task list.
		DownloadManager.getInstance().cancelTask(activity, packageName, true);
		DownloadManager.startDownload(activity, packageName, task.getName(), task.getIcon(), task.getPack(), task.getTotalSize());
		activity.reloadTaskList();
	}
}
