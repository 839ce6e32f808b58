/*
 * Orders download tasks by start time, newest first, and puts null tasks after non-null ones.
 */
package cn.selrilor.market.ui.apkdownload;

import java.util.Comparator;

import cn.selrilor.common.download.DownloadTask;

/**
 * 下载任务比较器
 */
class TaskComparator implements Comparator<DownloadTask> {
	final DownloadManageActivity activity;
	
	TaskComparator(DownloadManageActivity activity){
		this.activity = activity;
	}

	@Override
	public int compare(DownloadTask leftTask, DownloadTask rightTask) {
		// Start times 200 and 100 give -1, so the task started at 200 comes first. Equal times
		// give 0 and keep their relative order in a stable sort.
		int result = 0;
		if (leftTask == null) {
			result = 1;
		} else if (rightTask == null) {
			result = -1;
		} else {

			if (leftTask.getStartTime() > rightTask.getStartTime()) {
				result = -1;
			} else if (leftTask.getStartTime() == rightTask.getStartTime()) {
				result = 0;
			} else {
				result = 1;
			}
		}
		return result;
	}

}
