/*
 * Timer task scheduled each second by VerifyCodeManager: while seconds remain it posts a tick to
 * the main-thread handler, otherwise it cancels the timer and posts the button reset.
 */
package cn.selrilor.market.helper;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final VerifyCodeManager manager;

	CountdownTask(VerifyCodeManager manager) {
		this.manager = manager;
	}

	@Override
    public void run() {
		if (manager.remainingSeconds > 0) {
			manager.handler.post(new CountdownTick(this));
		} else {
			manager.timer.cancel();
			manager.handler.post(new ResetButtonTask(this));
		}
	}
}
