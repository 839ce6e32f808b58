/*
 * Click handler for a finished download row. It reads a TaskViewHolder from the view's tag and,
 * based on the status, opens the installed app, installs the file or reports that the file is
 * missing.
 */
package cn.selrilor.market.ui.apkdownload;

import android.text.TextUtils;
import android.view.View;

import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.util.PackageUtils;

/**
 * 打开下载任务回调
 */
class OpenTaskListener implements View.OnClickListener {

	final DownloadManageActivity activity;
	
	OpenTaskListener(DownloadManageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof TaskViewHolder) {

			TaskViewHolder holder = (TaskViewHolder) v.getTag();
			// Status 7 opens the app, 8 installs the downloaded file and 9 shows a missing-file
			// toast. Any other status is ignored.
			switch (holder.status) {
				case 7:
					String packageName = holder.task.getPack();

					// An empty package name shows the open-failed toast.
					if (!TextUtils.isEmpty(packageName)) {
						// When the task's package is this app itself, a toast is shown instead of
						// launching it.
						if (packageName.equals(activity.getPackageName())) {
							ToastUtils.showToastById(activity, R.string.opened_self);
						} else {
							PackageUtils.launchApp(activity, packageName);
						}
					}else {
						ToastUtils.showToastById(activity, R.string.open_application_fail);
					}
					break;
				case 8:
					// 安装
					AppUtils.installApk(activity, holder.task.getFilePath());
					break;
				case 9:
					ToastUtils.showToastById(activity, R.string.install_file_no_exist);
					break;
			}
		}
	}

}
