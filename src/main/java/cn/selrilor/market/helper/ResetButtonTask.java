/*
 * Main-thread end of the countdown: restores the get-code label, re-enables the button and refills
 * the manager's counter with the full cooldown seconds.
 */
package cn.selrilor.market.helper;

import cn.selrilor.market.R;

class ResetButtonTask implements Runnable {
	final CountdownTask task;

	ResetButtonTask(CountdownTask task) {
		this.task = task;
	}

	@Override
    public void run() {
		task.manager.button
				.setText(task.manager.context.getString(R.string.sj_get_code));
		task.manager.button.setEnabled(true);
		task.manager.remainingSeconds = SendCodeCooldown.countdownSeconds;
	}
}
