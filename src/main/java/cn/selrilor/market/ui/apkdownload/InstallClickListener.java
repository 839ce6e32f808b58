/*
 * Click handler that asks the download screen to open its clear-task dialog for one row, passing
 * the row layout, the package name, the task's file path and the flag fixed at construction.
 */
package cn.selrilor.market.ui.apkdownload;

import android.view.View;
import android.widget.RelativeLayout;

import cn.selrilor.common.download.DownloadTask;

/**
 * 显示清除下载任务对话框回调
 */
class InstallClickListener implements View.OnClickListener {

	private final boolean flag;
	private final RelativeLayout layout;
	private final String packageName;
	private final DownloadTask task;

	final DownloadManageActivity activity;
	
	InstallClickListener(DownloadManageActivity activity, RelativeLayout layout, String packageName, DownloadTask task, boolean flag) {
		this.activity = activity;
		this.layout = layout;
		this.packageName = packageName;
		this.task = task;
		this.flag = flag;
	}

	@Override
	public void onClick(View v) {
		// The file path is read from the task at click time, not when the listener was built.
		activity.showClearDialog(layout, packageName, task.getFilePath(), flag);
	}

}
