/*
 * Background loop that asks PullMsgService to pull messages every 72000000 ms (20 hours) for as
 * long as running stays true.
 */
package cn.selrilor.market.services;

/**
 * 拉取服务器推送消息
 */
class PullMsgPoller implements Runnable {
	
	/**
	 * The service clears this flag to stop the loop. It is checked only after each sleep returns.
	 */
	boolean running;
	final PullMsgService service;
	
	PullMsgPoller(PullMsgService service) {
		this.service = service;
		running = false;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	@Override
	public void run() {
		running = true;
		while (running) {
			//去服务器拉消息
			service.startPull();
			try {
				Thread.sleep(72000000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		running = false;
	}

}
