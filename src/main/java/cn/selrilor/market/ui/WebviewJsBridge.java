package cn.selrilor.market.ui;

import android.webkit.JavascriptInterface;

/**
 * Exposes callback to page JavaScript; calling it finishes the activity.
 */
class WebviewJsBridge {

	WebviewJsBridge(WebviewActivity webviewActivity) {
		activity = webviewActivity;
	}

	final WebviewActivity activity;

	/**
	 * WebView runs JavaScript interface calls on its own thread, not the main thread.
	 */
	@JavascriptInterface
	public void callback() {
		activity.finish();
	}
}
