/*
 * Holds the task and the views of one download row, so that TaskDownloadCallback can send them to
 * the activity handler as one message object.
 */
package cn.selrilor.market.ui.apkdownload;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.selrilor.common.download.DownloadTask;

class ItemViewHolder {
	DownloadTask task;
	ProgressBar progressBar;
	Button actionButton;
	TextView speedView;
	TextView velocityView;

	final DownloadManageActivity activity;
	
	ItemViewHolder(DownloadManageActivity activity){
		this.activity = activity;
	}
}
