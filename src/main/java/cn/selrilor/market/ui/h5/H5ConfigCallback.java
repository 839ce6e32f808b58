/*
 * Result callback for ConfigRequestTask: onLoaded gets the parsed config, and onError covers
 * failed requests.
 */
package cn.selrilor.market.ui.h5;

public interface H5ConfigCallback {

	public void onLoaded(H5Config config);

	public void onError();
}
