/*
 * Retry policy for the Apache HTTP client, decided after each failed attempt from the attempt
 * count and the exception type.
 */
package cn.selrilor.common.http;

import java.io.IOException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

class RetryHandler implements HttpRequestRetryHandler {
	final HttpManager client;

	RetryHandler(HttpManager client) {
		this.client = client;
	}

	@Override
	public boolean retryRequest(final IOException exception,
			final int executionCount, final HttpContext context) {
		// executionCount counts the attempts made so far, so at most five attempts run.
		if (executionCount >= 5) {
			// Do not retry if over max retry count
			return false;
		}
		// Every exception passed here is an IOException, so any failure below the limit is
		// retried.
		if (exception instanceof IOException) {
			return true;
		}
		if (exception instanceof NoHttpResponseException) {
			// Retry if the server dropped connection on us
			return true;
		}
		if (exception instanceof ClientProtocolException) {
			return true;
		}
		return false;
	}

}
