/*
 * Runnable that dismisses the dialog it was built with; CustomDialog.dismissLater posts it.
 */
package cn.selrilor.market.view;

/**
 * 关闭对话框
 */
class DismissRunnable implements Runnable {
    final CustomDialog dialog;

    DismissRunnable(final CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
