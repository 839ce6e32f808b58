package cn.selrilor.market.view;

import android.os.Handler;

import java.util.Timer;

/**
 * Owns one Timer and at most one PollTask posting to the supplied Handler; startPolling replaces
 * any running task and cancelTask stops it.
 */
class ScrollPoller {
    final SlidingTopView slidingView;
    private Timer timer;
    private PollTask pollTask;
    private Handler handler;

    public ScrollPoller(SlidingTopView slidingView, Handler callback) {
        this.slidingView = slidingView;
        this.handler = callback;
        timer = new Timer();
    }

    public void cancelTask() {
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    public void startPolling(long interval) {
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        // A new task is needed because a cancelled TimerTask cannot be scheduled again; it runs at
        // once, then every interval milliseconds.
        pollTask = new PollTask(this, handler);
        timer.schedule(pollTask, 0, interval);
    }
}
