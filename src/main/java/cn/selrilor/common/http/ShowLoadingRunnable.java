/*
 * Runs on the UI thread to build the task's loading dialog on first use and show it if it is not
 * already showing.
 */
package cn.selrilor.common.http;

import cn.selrilor.market.R;
import cn.selrilor.market.view.CustomDialog;

class ShowLoadingRunnable implements Runnable {

	final ApiRequestTask task;
	private final String message;

	ShowLoadingRunnable(ApiRequestTask ApiRequestTask, String msg) {
		task = ApiRequestTask;
		message = msg;
	}

	@Override
	public void run() {
        // The dialog is built only once per task; later calls just show it again and keep the
        // first message.
        if (task.loadingDialog == null) {
            task.loadingDialog = new CustomDialog(task.context);
            task.loadingDialog.setContentView(R.layout.loading_dialog_layout);
            task.loadingDialog.applyStyle(R.style.slide_top_bottom_animation, 0.3F);
            task.loadingDialog.setTextById(message, R.id.tv_loading);
            // 是否可以取消在Config中可以设置
            boolean cancelable = true;
            if (task.config != null) {
                // Whether the dialog can be cancelled follows config.isUseCache(); with no config
                // it can be cancelled.
                cancelable = task.config.isUseCache();
            }

            task.loadingDialog.setCancelable(cancelable);

            if (task.config != null) {
                // A cancel listener is attached only when the config also reports isReady();
                // otherwise cancelling just closes the dialog.
                if (task.config.isUseCache() && task.config.isReady()) {
                    // 如果取消，就停止请求
                    task.loadingDialog.setOnCancelListener(new LoadingCancelListener(ShowLoadingRunnable.this));
                }
            }
        }
        if (!this.task.loadingDialog.isShowing()) {
            this.task.loadingDialog.show();
        }
	}
}
