/*
 * Delivers a request's lifecycle events to overridable callbacks. The send methods wrap each event
 * in a Message coded 0 for start, 1 for success, -1 for error and 4 for finish. dispatchMessage
 * maps each code back to onStart, onSuccess, onError or onFinish, and maps 2 to onCancel. When
 * built on a thread with a Looper, delivery is posted to that thread; otherwise it runs at once on
 * the sending thread.
 */
package cn.selrilor.common.request.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResponseHandler<T> {
	private Handler handler;
	private boolean cancelable = true;
	private boolean cacheable = true;

	public ResponseHandler() {
		super();
		if (Looper.myLooper() != null) {
			handler = new MessageHandler(this);
		}
	}

	/**
	 * With a handler, the Message comes from the pool via obtainMessage and is bound to that
	 * handler.
	 */
	protected Message buildMessage(int message, Object object) {
		Message msg;
		if (handler != null) {
			msg = handler.obtainMessage(message, object);
		} else {
			msg = new Message();
			msg.what = message;
			msg.obj = object;
		}
		return msg;
	}

	/**
	 * 请求开始时执行
	 */
	public void onStart() {
	}

	/**
	 * 请求错误时执行
	 */
	public void onError(int errorCode, String errorMessage) {
	}

	protected void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 0:
			onStart();
			break;
		case 1:
			notifySuccess((T) msg.obj);
			break;
		case -1:
			// The error payload is the Object[] from sendError: the boxed code first, then the
			// message.
			Object[] response = (Object[]) msg.obj;
			notifyError(((Integer) response[0]), (String) response[1]);
			break;
		case 2:
			onCancel();
			break;
		case 4:
			onFinish();
			break;
		}
	}

	/**
	 * 成功返回数据回调 仅在成功返回时执行
	 */
	public void onSuccess(T data) {

	}

	/**
	 * 请求结束时执行
	 */
	public void onFinish() {
	}

	protected void sendError(int errorCode, String errorMessage) {
		sendMessage(buildMessage(-1, new Object[] { errorCode, errorMessage }));
	}

	protected void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			// 直接处理消息
			dispatchMessage(msg);
		}
	}

	/**
	 * 成功返回
	 */
	protected void sendSuccess(T data) {
		sendMessage(buildMessage(1, data));
	}

	/**
	 * 请求准备时调用
	 */
	public void onPrepare() {
	}

	protected void notifyError(int errorCode, String errorMessage) {
		onError(errorCode, errorMessage);
	}

	protected void notifySuccess(T data) {
		onSuccess(data);
	}

	protected void start() {
		sendMessage(buildMessage(0, null));
	}

	protected void finish() {
		sendMessage(buildMessage(4, null));
	}

	protected void onCancel() {

	}

	public boolean shouldRetry() {
		return true;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public String getTag() {
		return "";
	}

	public boolean isCacheable() {
		return cacheable;
	}

}
