/*
 * Keeps the holder's state in step with the WebView. It hides the loading dialog when a page
 * finishes, records http and https URLs as the current one, shows the bundled error page when a
 * load fails, and checks the network before following a link.
 */
package cn.selrilor.market.ui.h5;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.selrilor.common.request.NetworkUtils;

class H5WebViewClient extends WebViewClient {
	final WebViewHolder owner;
	
	H5WebViewClient(WebViewHolder owner) {
	  this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		owner.hideLoading();
		owner.loadingDialog = null;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Asset URLs and other schemes are not recorded, so currentUrl keeps the last web address.
		if (url != null && url.startsWith("http:") || url != null && url.startsWith("https:")) {
			owner.currentUrl = url;
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.loadUrl("file:///android_asset/error.html");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (NetworkUtils.isNetworkAvailable(view.getContext())) {
			view.loadUrl(url);
		} else {
			owner.handler.post(new NetworkErrorRunnable(this));
		}
		// Always returns true, so the WebView never follows the link on its own: the link is
		// either loaded by the call above or not loaded at all.
		return true;
	}
	
}
