/*
 * Click handler for the action button of an unfinished download. It pauses a running task, or
 * starts it and attaches progress updates to the row's views.
 */
package cn.selrilor.market.ui.apkdownload;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.download.DownloadTask;
import cn.selrilor.common.util.Logger;
import cn.selrilor.market.R;

/**
 * 下载中任务回调
 */
class LoadingClickListener implements View.OnClickListener {
	final DownloadManageActivity activity;
	
	LoadingClickListener(DownloadManageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The task travels in the button's tag, so a click on a view tagged with anything else
		// does nothing.
		if (v.getTag() instanceof DownloadTask) {
			DownloadTask task = (DownloadTask) v.getTag();
			Logger.logInfo("LoadingClickListener  " + task.getStatus());

			switch (task.getStatus()) {
			// Status 2 is the case that pauses the task by its URL and then sets the button for
			// the paused state.
			case 2: // 暂停下载
				DownloadManager.getInstance().pauseTask(task.getUrl());

				activity.updateButtonForStatus(task, (Button) v, false);
				break;
			// Every other status starts the download again with the task's stored details.
			default:
				// 开始下载
				DownloadManager.startDownload(activity, task.getUrl(), task.getName(), task.getIcon(), task.getPack(), task.getTotalSize());
				// The row's views are looked up from the button's grandparent layout, so the
				// button must stay nested exactly two levels inside the row.
				View layout = (View) (v.getParent().getParent());
				Button startButton = (Button) layout.findViewById(R.id.hucn_start_tv);
				ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.hucn_download_pb);
				TextView speedView = (TextView) layout.findViewById(R.id.hucn_download_speed_tv);
				TextView velocityView = (TextView) layout.findViewById(R.id.hucn_download_velocity_tv);
				activity.registerProgressListener(task, startButton, progressBar, speedView, velocityView);
				break;
			}
		}
	}

}
