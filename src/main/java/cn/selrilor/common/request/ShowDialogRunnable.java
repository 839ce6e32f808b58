/*
 * Runs on the UI thread and shows the task's loading dialog unless it is already visible.
 */
package cn.selrilor.common.request;

class ShowDialogRunnable implements Runnable {

	final RequestTask task;

	ShowDialogRunnable(RequestTask task) {

		this.task = task;
	}

	@Override
	public void run() {

		// The check stops a second show when showLoading posts again.
		if (!task.loadingDialog.isShowing()) {

			task.loadingDialog.show();
		}

	}
}
