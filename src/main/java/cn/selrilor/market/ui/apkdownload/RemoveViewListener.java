/*
 * Confirm handler of the remove dialog. It closes the dialog, cancels the task, removes its row
 * from the downloaded or downloading section, and then updates that section's count or reloads the
 * list.
 */
package cn.selrilor.market.ui.apkdownload;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.market.view.CustomDialog;

/**
 * 条目移除回调
 */
class RemoveViewListener implements View.OnClickListener {
	private final CustomDialog dialog;
	private final boolean flag;
	private final CheckBox checkBox;
	private final String packageName;
	private final View itemView;

	final DownloadManageActivity activity;
	
	RemoveViewListener(DownloadManageActivity activity, CustomDialog dialog, boolean flag, CheckBox checkBox, String packageName,
		View itemView) {
		this.activity = activity;
		this.dialog = dialog;
		this.flag = flag;
		this.checkBox = checkBox;
		this.packageName = packageName;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
		// The checkbox decides the cancel flag only for downloaded rows. Downloading rows always
		// cancel with true.
		boolean checked = true;
		ViewGroup layout;
		TextView countTv;

		if (flag) {
			layout = activity.downloadedLayout;
			countTv = activity.downloadedCountTv;
			checked = checkBox.isChecked();
		} else {
			layout = activity.downloadingLayout;
			countTv = activity.downloadingCountTv;
		}

		DownloadManager.getInstance().cancelTask(activity, packageName, checked);
		layout.removeView(itemView);
		// The count is read after removal, so removing the last item gives 0 and reloads the task
		// list instead of updating a count.
		int count = layout.getChildCount();
		if (count == 0) {
			activity.reloadTaskList();
		} else {
			activity.setCountText(countTv, count);
		}
		// As in ItemToggleListener, message 2 is posted to the handler 5 ms later.
		activity.handler.sendEmptyMessageDelayed(2, 5);
	}

}
