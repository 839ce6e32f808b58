/*
 * Fills in default headers on each outgoing request and never overrides a header the request
 * already carries.
 */
package cn.selrilor.common.http;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 给每个请求加上 gzip 声明和当前配置的请求头（HttpManager.cookies）
 */
class RequestInterceptor implements HttpRequestInterceptor {

	final HttpManager manager;

	RequestInterceptor(HttpManager manager) {
		this.manager = manager;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
		// cookies is a static map, so every HttpManager adds the same set of headers.
		for (Map.Entry<String, String> entry : HttpManager.cookies.entrySet()) {
			// A header set by the caller wins over a configured header of the same name.
			if (!request.containsHeader(entry.getKey())) {
				request.addHeader(entry.getKey(), entry.getValue());
			}
		}
	}
}
