/*
 * Sends HTTP requests through one thread-safe Apache HttpClient and returns the reply as text.
 * request builds a GET, DELETE or POST from a URL and RequestParams, and execute runs it. execute
 * turns I/O failures and any status other than 200 into errors from ErrorFactory, and reads the
 * body into a ResponseBody. The constructor fixes pool limits, timeouts, cookie policy,
 * interceptors and retry handling once, so every call shares one client and connection pool.
 * Failures leave as unchecked throws, not as return values.
 */
package cn.selrilor.common.request.client;

import cn.selrilor.common.http.ErrorFactory;
import cn.selrilor.common.request.RequestParams;
import cn.selrilor.common.util.Logger;

import java.io.IOException;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpRequester {
	/**
	 * At most 3 pooled connections per route and 10 overall (set below); a request waits up to
	 * timeoutMillis for a free one.
	 */
	private static int maxConnectionsPerRoute = 3;
	/**
	 * 30 000 ms, used alike for the pool wait, the connect and each socket read.
	 */
	private static int timeoutMillis = 30 * 1000;
	private String charset = "UTF-8";
	private HttpRequestRetryHandler retryHandler = new NoHttpRetryHandler(this);
	private DefaultHttpClient httpClient;
	/**
	 * Starts with Accept: application/json. The field is package-visible, so the package's other
	 * classes can read what addHeader stores.
	 */
	final Map<String, String> headers;

	public HttpRequester() {
		super();
		HttpParams httpParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParams, timeoutMillis);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
				new ConnPerRouteBean(maxConnectionsPerRoute));
		ConnManagerParams.setMaxTotalConnections(httpParams, 10);
		// 设置 HttpConnectionParams
		HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		// 设置 http 版本
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		// 设置注册表
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				httpParams, schemeRegistry);
		this.httpClient = new DefaultHttpClient(manager, httpParams);
		this.httpClient.addRequestInterceptor(new RequestInterceptor(this));
		this.httpClient.getParams().setParameter(
				"http.protocol.cookie-policy",
				"best-match");
		this.httpClient.setHttpRequestRetryHandler(retryHandler);
		this.httpClient.addResponseInterceptor(new ResponseInterceptor(this));

		this.httpClient
				.setHttpRequestRetryHandler(new ExceptionRetryHandler(5));

		headers = new HashMap<String, String>();
		addHeader("Accept", "application/json");
	}

	/**
	 * 构建请求
	 */
	private HttpUriRequest buildRequest(String url,
			RequestParams requestParams, HttpMethod methodEnum) {
		HttpUriRequest request = null;
		switch (methodEnum) {
		case GET:
			// GET and DELETE put the parameters in the query via buildUrl; null parameters leave
			// the URL unchanged.
			String realUrl = buildUrl(url, requestParams);
			request = new HttpGet(realUrl);
			break;
		case DELETE:
			String realUrl2 = buildUrl(url, requestParams);
			request = new HttpDelete(realUrl2);
			break;
		case POST:
			// POST sends the parameters as the entity on the bare URL, so requestParams must not
			// be null here.
			HttpPost httpPost = new HttpPost(url);
			Logger.logInfo("POST:" + url + "?" + requestParams.toString());
			httpPost.setEntity(requestParams.toHttpEntity());
			request = httpPost;
			break;
		}
		return request;
	}

	public ResponseBody execute(HttpUriRequest request) {
		ResponseBody responseBody = new ResponseBody();
		HttpResponse response;
		// The three specific IOException subclasses are caught before IOException, so each maps to
		// its own ErrorFactory error. An IllegalArgumentException from the client becomes a
		// domain-not-found error.
		try {
			response = httpClient.execute(request);
		} catch (ConnectTimeoutException e) {
			Logger.logWarning(">>> HttpClient :" + e.getMessage());
			throw sneakyThrow(ErrorFactory.networkTimeoutError());
		} catch (SocketException e) {
			Logger.logWarning(">>> HttpClient :" + e.getMessage());
			throw sneakyThrow(ErrorFactory.networkTimeoutError());
		} catch (NoHttpResponseException e) {
			Logger.logWarning(">>> HttpClient :" + e.getMessage());
			throw sneakyThrow(ErrorFactory.noResponseError());
		} catch (IOException ee) {
			Logger.logWarning(">>> HttpClient :" + ee.getMessage());
			throw sneakyThrow(ErrorFactory.dataError());
		} catch (IllegalArgumentException eee) {
			Logger.logWarning(">>> HttpClient :" + eee.getMessage());
			throw sneakyThrow(ErrorFactory.domainNotFoundError());
		}
		int statusCode = response.getStatusLine().getStatusCode();
		responseBody.setCharset(charset);
		responseBody.setStatusCode(statusCode);
		responseBody.setEntity(response.getEntity());
		// Any status but 200, 204 included, reads the body as text and throws it with the status
		// through ErrorFactory.serverError.
		if (statusCode != HttpStatus.SC_OK) {
			String result = responseBody.getContent();
			Logger.logError(this.getClass(), "ERROR:" + result);
			throw sneakyThrow(ErrorFactory.serverError(statusCode, result));
		} else {
			// Reading the body here for the log caches it in ResponseBody, so request gets the
			// same string without rereading the consumed entity.
			Logger.logInfo("JSON:" + responseBody.getContent());
		}
		return responseBody;
	}

	public String buildUrl(String url, RequestParams requestParams) {
		String realUrl = url;
		if (requestParams != null) {
			String query = requestParams.toEncodedString();
			if (url.endsWith("&")) {
				realUrl = url + query;
			} else {
				realUrl = url + "?" + query;
			}
		}
		return realUrl;
	}

	public String request(String url, RequestParams requestParams,
			HttpMethod methodEnum) {
		HttpUriRequest httpUriRequest = buildRequest(url, requestParams,
				methodEnum);
		ResponseBody body = execute(httpUriRequest);
		return body.getContent();
	}

	public void addHeader(String key, String value) {
		headers.put(key, value);
	}

	// 抛出未声明的受检异常
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(
			Throwable throwable) throws E {
		// E is inferred as RuntimeException at each call, so a checked throwable needs no throws
		// clause. The erased cast throws the same object, and the return type lets callers write
		// throw sneakyThrow(...).
		throw (E) throwable;
	}
}
