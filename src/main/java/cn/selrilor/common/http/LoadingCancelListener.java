package cn.selrilor.common.http;

import android.content.DialogInterface;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;

class LoadingCancelListener implements DialogInterface.OnCancelListener {

	final ShowLoadingRunnable task;

	LoadingCancelListener(ShowLoadingRunnable showLoadingRunnable) {
		task = showLoadingRunnable;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs only when the user cancels the dialog, not on dismiss() from LoadingDismissCallback,
		// and marks the config finished.
		ToastUtils.showToastById(task.task.context, R.string.canceled_operation);
		task.task.config.setFinished(true);
	}
}
