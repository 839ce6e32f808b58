/*
 * Carries a task and its status in a view tag so that a click handler such as OpenTaskListener can
 * act on the row.
 */
package cn.selrilor.market.ui.apkdownload;

import cn.selrilor.common.download.DownloadTask;

/**
 * 用于调用点击事件时传递数据
 */
class TaskViewHolder {
	DownloadTask task;
	int status;
	final DownloadManageActivity activity;
	
	TaskViewHolder(DownloadManageActivity activity){
		this.activity = activity;
	}

}
