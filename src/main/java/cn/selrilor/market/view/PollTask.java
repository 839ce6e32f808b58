package cn.selrilor.market.view;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Timer task that posts an empty message to the given Handler on each run, so the work moves from
 * the Timer thread to the handler's thread.
 */
class PollTask extends TimerTask {
    private Handler handler;
    final ScrollPoller owner;

    public PollTask(ScrollPoller owner, Handler handler) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.obtainMessage().sendToTarget();
    }
}
