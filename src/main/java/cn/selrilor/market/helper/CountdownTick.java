/*
 * Main-thread countdown step: shows the remaining seconds on the button when one is set, then
 * decrements the manager's counter.
 */
package cn.selrilor.market.helper;

class CountdownTick implements Runnable {
	final CountdownTask task;

	CountdownTick(CountdownTask task) {
		this.task = task;
	}

	@Override
    public void run() {
		if (task.manager.button != null) {
			task.manager.button.setText(task.manager.remainingSeconds
					+ "秒后重新获取");
		}
		task.manager.remainingSeconds--;
	}
}
