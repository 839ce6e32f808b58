/*
 * Shows the shared ToastUtils toast on the looper of the Handler that showToastMessage posted it
 * to.
 */
package cn.selrilor.common.util;

class ShowToastTask implements Runnable {
    @Override
    public void run() {
        ToastUtils.toast.show();
    }
}
