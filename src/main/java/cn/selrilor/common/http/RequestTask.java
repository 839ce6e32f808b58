/*
 * Serializable record of one request's URL, parameters, cache key, HTTP status and whether the
 * result came from cache.
 */
package cn.selrilor.common.http;

import java.io.Serializable;

public class RequestTask implements Serializable {
	/**
	 * -1 marks that no status has been recorded yet.
	 */
	private int statusCode = -1;
	private String cacheKey;
	private boolean fromCache;
	private String url;
	private RequestParams params;

	public int getStatusCode() {
		return this.statusCode;
	}

	/**
	 * Returns this, so the call can be chained with further setup.
	 */
	public RequestTask setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
		return this;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public void setFromCache(boolean fromCache) {
		this.fromCache = fromCache;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isFromCache() {
		return fromCache;
	}

}
