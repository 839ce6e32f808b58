/*
 * Shows a toast with the given message through the task's context; ApiRequestTask posts it to the
 * UI thread.
 */
package cn.selrilor.common.http;

import cn.selrilor.common.util.ToastUtils;

class ToastRunnable implements Runnable {

	final ApiRequestTask task;
	private final String message;

	ToastRunnable(ApiRequestTask ApiRequestTask, String msg) {
		task = ApiRequestTask;
		message = msg;
	}

	@Override
	public void run() {
		ToastUtils.showToast(task.context, message);
	}
}
