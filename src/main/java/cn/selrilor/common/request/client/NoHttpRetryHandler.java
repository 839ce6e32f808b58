package cn.selrilor.common.request.client;

import java.io.IOException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

class NoHttpRetryHandler implements HttpRequestRetryHandler {

	final HttpRequester client;

	NoHttpRetryHandler(HttpRequester client) {
		super();
		this.client = client;
	}

	@Override
	public boolean retryRequest(IOException ex, int executionCount,
			HttpContext context) {
		if (executionCount >= 3) {
			// Do not retry if over max retry count
			return false;
		}
		if (ex instanceof NoHttpResponseException) {
			// Retry if the server dropped connection on us
			return true;
		}
		if (ex instanceof ClientProtocolException) {
			return true;
		}
		return false;
	}

}
