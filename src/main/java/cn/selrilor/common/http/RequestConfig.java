/*
 * Holds per-request options with defaults: caching on, UTF-8, a 30000 ms timeout, one retry and no
 * cache expiry. The constructor builds a default header map from the charset, and getCacheDir
 * resolves a storage location lazily on first use. Setting finished to true is the only place the
 * registered ConfigListener is invoked.
 */
package cn.selrilor.common.http;

import android.os.Environment;
import android.text.TextUtils;

import cn.selrilor.market.MarketApplication;

import java.util.HashMap;

/**
 * 请求的各项配置
 *
 */
public class RequestConfig {
	private boolean ready;

	private boolean useCache = true;

	private String charset = "UTF-8";
	private String loadingMessage = "请稍后";

	private HashMap<String, String> headers;

	private boolean finished = false;
	private ConfigListener callback;

	private boolean showProgress = false;

	private boolean asyncMode = false;
	private String cacheDir;

	private int retryCount = 1;

	/**
	 * The value is in milliseconds, and -1 means cached entries never expire; FileCache.load skips
	 * its age check on exactly that value.
	 */
	private long cacheExpiry = -1;
	private boolean forceRefresh = false;

	private int timeout = 30000;
	private int priority = 1;

	public RequestConfig() {
		initHeaders();
	}

	/**
	 * The charset is read at construction time, so Accept-Charset keeps the value the charset
	 * field had then.
	 */
	private void initHeaders() {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		headers.put("Accept-Charset", charset);
		this.headers = headers;
	}

	public String getCacheDir() {
		// Resolved once and stored in cacheDir: the external storage root plus /edgapp/download
		// when it is mounted, otherwise the application's internal cache directory.
		if(TextUtils.isEmpty(cacheDir)){
			String sdStatus = Environment.getExternalStorageState();
			if(sdStatus.equals(Environment.MEDIA_MOUNTED)){
				cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
				cacheDir = cacheDir+"/edgapp/download";
			}else{
				cacheDir = MarketApplication.getInstance().getCacheDir().getAbsolutePath();
			}
		}
		return cacheDir;
	}
	/**
	 * 设置请求的超时时间
	 * 
	 * @param ms
	 */
	public void setTimeout(int ms) {
		timeout = ms;
	}

	public void setCacheExpiry(long timeMilliseconds) {
		this.cacheExpiry = timeMilliseconds;
	}

	public final void setCallback(final ConfigListener callback) {
		this.callback = callback;
	}

	public final void setLoadingMessage(final String message) {
		loadingMessage = message;
	}

	public final void setPriority(final int priority) {
		this.priority = priority;
	}

	public final void setUseCache(final boolean use) {
		useCache = use;
	}

	/**
	 * The listener fires on every call with true, repeated calls included, and never on false.
	 */
	public final void setFinished(final boolean finish) {
		finished = finish;
		if (callback != null && finished) {
			callback.onConfigChanged();
		}
	}

	/**
	 * Returns the map itself, so changes a caller makes alter this config's headers.
	 */
	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public final boolean isReady() {
		return ready;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final String getLoadingMessage() {
		return loadingMessage;
	}

	public final boolean isUseCache() {
		return useCache;
	}

	public final int getPriority() {
		return priority;
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public int getRetryCount() {
		return retryCount;
	}
	
	/**
	 * 设置请求是否异步运行
	 * @param asyncMode
	 */
	public final void setAsyncMode(boolean asyncMode){
		this.asyncMode = asyncMode;
	}
	/**
	 * 是否为异步请求模式
	 */
	public final boolean isAsyncMode(){
		return this.asyncMode;
	}

	public long getCacheExpiry() {
		return cacheExpiry;
	}

	public final void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public final boolean isForceRefresh() {
		return forceRefresh;
	}

	public int getTimeout() {
		return timeout;
	}

	
}
