/*
 * Keeps one PullMsgPoller thread looping and gives it startPull, which sends request 00035 with a
 * PullMsgCallback. The callback compares each reply with msgStore, which onCreate fills before any
 * start command arrives. Stopping or destroying the service only clears the poller's running flag,
 * so the thread ends after its current sleep.
 */
package cn.selrilor.market.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.selrilor.market.prefs.PushMsgCache;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.PullMsgResponse;

/**
 * 定时拉取服务器推送消息
 */
public class PullMsgService extends Service {

	//推送间隔20 hour
	private final int interval = 20 * 3600 * 1000;
	
	PushMsgCache msgStore;
	
	private PullMsgPoller pollThread;
	
	private BaseRequest<PullMsgResponse> pullRequest;
	
	/**
	 * A new request and callback are built on each call, so pullRequest only ever holds the latest
	 * one.
	 */
	public void startPull() {
		pullRequest = new BaseRequest<PullMsgResponse>(this, PullMsgResponse.class, "00035");
		pullRequest.setListener(new PullMsgCallback(this));
		pullRequest.execute();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		msgStore = new PushMsgCache(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (pollThread == null) {
			pollThread = new PullMsgPoller(this);
		}
		// Repeated start commands reuse the same poller. A thread is started only when the poller
		// is not already looping.
		if (!pollThread.isRunning()) {
			Thread t = new Thread(pollThread);
			t.start();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean stopService(Intent intent) {
		if (pollThread != null && pollThread.isRunning()) {
			pollThread.running = false;
		}
		return super.stopService(intent);
	}

	@Override
	public void onDestroy() {
		if (pollThread != null && pollThread.isRunning()) {
			pollThread.running = false;
		}
		super.onDestroy();
	}
	
}
