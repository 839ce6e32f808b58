/*
 * Runs on the UI thread to close the task's loading dialog after a 200 ms delay, and does nothing
 * if no dialog was created.
 */
package cn.selrilor.common.http;

class DismissLoadingRunnable implements Runnable {

	final ApiRequestTask task;

	DismissLoadingRunnable(ApiRequestTask ApiRequestTask) {
		task = ApiRequestTask;
	}

	@Override
	public void run() {
        if (task.loadingDialog != null) {
            task.loadingDialog.dismissLater(200L);
        }
	}
}
