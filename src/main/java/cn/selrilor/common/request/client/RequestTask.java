/*
 * Runs one parse-and-deliver job on a worker thread. run calls onPrepare and callback.start, then
 * parseResponse. If validate accepts the result it goes to the callback as a success, otherwise as
 * an error. onFinish and callback.finish run after either outcome, because every Exception is
 * caught.
 */
package cn.selrilor.common.request.client;

import cn.selrilor.common.config.ServerUrls;
import cn.selrilor.common.http.ApiException;
import cn.selrilor.common.util.Logger;

import org.json.JSONException;

public abstract class RequestTask<T> implements Runnable {
	protected ResponseHandler<T> callback;
	/**
	 * Reported when validate fails; it stays -1 with a null message unless a subclass sets both
	 * before returning false.
	 */
	protected int errorCode = -1;
	protected String errorMessage;

	public RequestTask(ResponseHandler<T> callback) {
		super();
		this.callback = callback;
	}

	/**
	 * 请求结束时调用 在任务线程执行
	 */
	public void onFinish() {
	}

	/**
	 * 请求准备时调用 在任务线程执行
	 */
	public void onPrepare() {
	}

	/**
	 * 校验数据是否合法
	 */
	protected abstract boolean validate(T object);

	/**
	 * 解析返回的数据
	 * 
	 * @throws JSONException
	 */
	public abstract T parseResponse() throws JSONException;

	public void onError(int errorCode, String errorMessage) {
	}

	public void run() {
		// 开始
		onPrepare();
		callback.start();
		try {
			long start = System.currentTimeMillis();
			T object = parseResponse();
			Logger.logInfo("解析数据所用时间：" + (System.currentTimeMillis() - start));
			if (validate(object)) {
				callback.sendSuccess(object);
			} else {
				onError(errorCode, errorMessage);
				callback.sendError(errorCode, errorMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof ApiException) {
				errorMessage = e.getMessage();
				errorCode = ((ApiException) e).getCode();
				// API error codes 1015 and 1017 also call ServerUrls.enableTestServer before the
				// error is delivered.
				if (errorCode == 1015 || errorCode == 1017) {
					ServerUrls.enableTestServer();
				}
				callback.sendError(errorCode, errorMessage);
				onError(errorCode, errorMessage);
			} else {
				// A reply that cannot be parsed is a failure too, so the caller is not left waiting.
				callback.sendError(errorCode, e.getMessage());
			}
		}
		onFinish();
		callback.finish();
	}

}
