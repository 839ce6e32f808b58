/*
 * Shows the shared ToastUtils toast on the main looper, where showSingleToast posts it.
 */
package cn.selrilor.common.util;

class MainToastShowTask implements Runnable {
    @Override
    public void run() {
        ToastUtils.toast.show();
    }
}
