/*
 * Turns each foreground-package report into message what 1 on the activity's handler, so
 * handleMessage processes it on the handler's looper thread.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import cn.selrilor.market.util.ForegroundListener;

class DownloadMessageSender implements ForegroundListener {
    final LebiDownloadTaskActivity activity;

    DownloadMessageSender(LebiDownloadTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForeground(String packageName) {
        activity.handler.sendMessage(activity.handler.obtainMessage(1, packageName));
    }
}
