package cn.selrilor.common.http;

/**
 * Called synchronously from RequestConfig.setFinished(true), on the thread that calls it.
 */
public interface ConfigListener {
	/**
	 * will be called only when setFinished(true) is called
	 */
	void onConfigChanged();
}
