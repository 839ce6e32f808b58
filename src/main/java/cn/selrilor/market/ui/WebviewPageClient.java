/*
 * WebViewClient that writes into WebviewActivity's fields: each page start clears progressPending
 * and a received error sets it. A finished page copies a non-empty page title into webTitleView;
 * otherwise the previous text, at first the URL, stays. Each override then defers to
 * WebViewClient.
 */
package cn.selrilor.market.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page's own title in the title line, and marks a failed
 * load so the progress strip does not come back for it.
 */
class WebviewPageClient extends WebViewClient {

	WebviewPageClient(WebviewActivity webviewActivity) {
		activity = webviewActivity;
	}

	final WebviewActivity activity;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressPending = false;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!TextUtils.isEmpty(view.getTitle())) {
			activity.webTitleView.setText(view.getTitle());
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.progressPending = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
