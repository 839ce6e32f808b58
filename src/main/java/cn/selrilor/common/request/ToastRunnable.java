/*
 * Runs on the UI thread and shows a toast with the given message, using the task's context.
 */
package cn.selrilor.common.request;

import cn.selrilor.common.util.ToastUtils;

class ToastRunnable implements Runnable {

	private final String message;

	final RequestTask task;

	ToastRunnable(RequestTask task, String message) {

		this.task = task;
		this.message = message;
	}

	@Override
	public void run() {
		ToastUtils.showToast(task.context, message);
	}
}
