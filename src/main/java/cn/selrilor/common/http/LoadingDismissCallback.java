/*
 * When the request's config reports a change, closes the task's loading dialog if it exists and is
 * showing.
 */
package cn.selrilor.common.http;

class LoadingDismissCallback implements ConfigListener {

	final ApiRequestTask task;

	LoadingDismissCallback(ApiRequestTask ApiRequestTask) {
		task = ApiRequestTask;
	}

	@Override
	public void onConfigChanged() {
		// 在配置改变时，关闭正在显示的加载框
        if (task.loadingDialog != null && task.loadingDialog.isShowing()) {
            task.loadingDialog.dismiss();
        }
	}
}
