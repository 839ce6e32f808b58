/*
 * Adds default headers to each request sent by an HttpRequester's client. The extra headers are
 * read from the requester this interceptor was built with.
 */
package cn.selrilor.common.request.client;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 给每个请求加上 gzip 声明和 HttpRequester 的公共请求头
 */
class RequestInterceptor implements HttpRequestInterceptor {

	final HttpRequester requester;

	RequestInterceptor(HttpRequester requester) {
		this.requester = requester;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		if (!request.containsHeader("Accept-Encoding")) {
			// Only the gzip coding is offered, so the response interceptor only needs to unpack
			// gzip.
			request.addHeader("Accept-Encoding", "gzip");
		}
		for (Map.Entry<String, String> entry : requester.headers.entrySet()) {
			// Headers already on the request are kept, and a default never replaces them.
			if (!request.containsHeader(entry.getKey())) {
				request.addHeader(entry.getKey(), entry.getValue());
			}
		}
	}
}
