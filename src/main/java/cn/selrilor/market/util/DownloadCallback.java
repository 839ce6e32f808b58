/*
 * Forwards download events for one button and game to the controller's handler as messages
 * carrying the DownloadTask. arg1 holds the state that handleMessage applies: 2 for start and
 * progress, 3 for pause, 4 for cancel, 5 for complete and 6 for error. Posting through the handler
 * moves the UI updates onto the handler's thread.
 */
package cn.selrilor.market.util;

import android.os.Message;

import cn.selrilor.common.download.DownloadListener2;

import java.io.File;

class DownloadCallback implements DownloadListener2 {
    final DownloadButtonController owner;
    private final DownloadTask task;

    DownloadCallback(DownloadButtonController owner, DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onStart() {
        owner.handler.sendMessage(owner.handler.obtainMessage(152595, 2, 0, task));
    }

    @Override
    public void onProgressUpdate(long receivedBytes, long totalBytes, int speedBytesPerSecond, int percent) {
        owner.handler.sendMessage(owner.handler.obtainMessage(152595, 2, 0, task));
    }

    @Override
    public void onComplete(File file) {
        owner.handler.sendMessage(owner.handler.obtainMessage(152595, 5, 0, task));
    }

    @Override
    public void onError(String error) {
        task.url = error;
        // The error text is stored in the task's url field before the message is built. The
        // failure message is posted one second later.
        Message msg = owner.handler.obtainMessage(152595, 6, 0, task);
        // 延迟1秒发送
        owner.handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void onPause() {
        owner.handler.sendMessage(owner.handler.obtainMessage(152595, 3, 0, task));
    }

    @Override
    public void onCancel() {
        owner.handler.sendMessage(owner.handler.obtainMessage(152595, 4, 0, task));
    }
}
