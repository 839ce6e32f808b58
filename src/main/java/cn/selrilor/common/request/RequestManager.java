/*
 * Lazily created singleton that issues GET requests through its own HttpRequester, separate from
 * the one NetworkManager holds.
 */
package cn.selrilor.common.request;

import cn.selrilor.common.http.ApiException;
import cn.selrilor.common.request.client.HttpMethod;
import cn.selrilor.common.request.client.HttpRequester;

/**
 * GET 请求入口，在调用线程上同步执行
 */
public class RequestManager {

	private static RequestManager instance;

	private final HttpRequester requester = new HttpRequester();

	private RequestManager() {
	}

	/**
	 * Synchronized lazy creation keeps a single instance even when threads make their first call
	 * at the same time.
	 */
	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * GET 请求，参数拼接到链接上。网络错误和非 200 状态抛出 ApiException
	 */
	public String get(String url, RequestParams params) throws ApiException {
		// Blocks the calling thread until the request completes.
		return requester.request(url, params, HttpMethod.GET);
	}
}
