/*
 * Decides, after an IOException, whether Apache HttpClient should resend a request. retryRequest
 * checks the attempt count against maxRetries, then the two static sets of exception types through
 * isInList, and last the request method. A non-POST request that may retry first pauses the
 * executing thread for 1.5 seconds. A POST is never resent.
 */
package cn.selrilor.common.request.client;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class ExceptionRetryHandler implements HttpRequestRetryHandler {

	private static HashSet<Class<?>> retryableExceptions;

	static {
		retryableExceptions = new HashSet<Class<?>>();
		retryableExceptions.add(NoHttpResponseException.class);
		retryableExceptions.add(UnknownHostException.class);
		retryableExceptions.add(SocketException.class);
	}
	/**
	 * Checked before retryableExceptions, so a timeout, which is an InterruptedIOException, is
	 * refused before any other rule can allow it.
	 */
	private static HashSet<Class<?>> nonRetryableExceptions;

	static {
		nonRetryableExceptions = new HashSet<Class<?>>();
		nonRetryableExceptions.add(InterruptedIOException.class); // timeout
		nonRetryableExceptions.add(SSLHandshakeException.class);
	}

	/**
	 * Compared with executionCount, which rises by one per failed attempt; with 5, a count of 6
	 * stops the retries.
	 */
	private final int maxRetries;

	public ExceptionRetryHandler(final int maxRetries) {
		this.maxRetries = maxRetries;
	}

	/**
	 * Subclasses count too: a socket or connect timeout is an InterruptedIOException.
	 */
	private static boolean isInList(HashSet<Class<?>> list, IOException error) {
		for (Class<?> type : list) {
			if (type.isInstance(error)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean retryRequest(final IOException exception,
			final int executionCount, final HttpContext context) {
		final Boolean b = (Boolean) context
				.getAttribute(ExecutionContext.HTTP_REQ_SENT);
		final boolean sent = (b != null && b.booleanValue());
		boolean retry = true;

		// Any exception that passes the first two checks ends with retry true, whatever its type
		// and whether the request was sent; only the method check below can still refuse it.
		if (executionCount > maxRetries) {
			// Do not retry if over max retry count,
			retry = false;
		} else if (isInList(nonRetryableExceptions, exception)) {
			// immediately cancel retry if the error is to be expected
			retry = false;
		} else if (isInList(retryableExceptions, exception)) {
			retry = true;
		} else if (!sent) {
			// for all other possible exceptions, make sure the request hasn't
			// gone through
			retry = true;
		} else {
			retry = true;
		}

		// POST is refused even when every check above allowed it, so this handler never resends a
		// body. Other methods sleep 1500 ms on the executing thread before HttpClient tries again.
		if (retry) {
			final HttpUriRequest currentReq = (HttpUriRequest) context
					.getAttribute(ExecutionContext.HTTP_REQUEST);
			final String requestType = currentReq.getMethod();
			if (requestType.equals("POST")) {
				retry = false;
				exception.printStackTrace();
			} else {
				SystemClock.sleep(1500);
			}
		} else {
			exception.printStackTrace();
		}
		return retry;
	}

}
