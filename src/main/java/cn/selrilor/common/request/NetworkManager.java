/*
 * Lazily created singleton that sends POST requests through one shared HttpRequester. execute and
 * post make exactly the same call and block the caller until the response body comes back.
 */
package cn.selrilor.common.request;

import cn.selrilor.common.request.client.HttpMethod;
import cn.selrilor.common.request.client.HttpRequester;

/**
 * 网络请求入口，在调用线程上同步执行。出错时抛出 HttpRequester 的 ApiException
 */
public class NetworkManager {

	private static NetworkManager instance;

	private final HttpRequester requester = new HttpRequester();

	private NetworkManager() {
	}

	/**
	 * Synchronized so that threads calling at the same moment still get a single instance.
	 */
	public static synchronized NetworkManager getInstance() {
		if (instance == null) {
			instance = new NetworkManager();
		}
		return instance;
	}

	/**
	 * POST 请求，返回响应内容
	 */
	public String execute(String url, RequestParams params) {
		return requester.request(url, params, HttpMethod.POST);
	}

	/**
	 * POST 请求（有文件参数时为 multipart），返回响应内容
	 */
	public String post(String url, RequestParams params) {
		return requester.request(url, params, HttpMethod.POST);
	}
}
