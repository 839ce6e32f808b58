/*
 * Builds and owns one WebView for H5 pages, plus the state around it. The constructor wires the
 * page client, chrome client, JavaScript bridge and long-press blocker, then shows a full-screen
 * loading dialog that the page client hides when a page finishes. currentUrl is shared with the
 * page client, which overwrites it on every web page start. loadPage and onBackPressed read it to
 * decide what to load and whether a back press is consumed.
 */
package cn.selrilor.market.ui.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.selrilor.common.request.NetworkUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.ui.h5.bridge.JsInterface;

/**
 * H5 页面 HOLDER
 */
public class WebViewHolder implements DownloadListener {

	/**
	 * Null until loadPage or the page client sets it. When the user is signed in, it holds the
	 * main URL with the user's cc added.
	 */
	String currentUrl = null;
	public Activity activity;
	/**
	 * The page client sets this to null after each finished page, so the next showLoading builds a
	 * new dialog.
	 */
	Dialog loadingDialog;
	Handler handler;
	private WebView webView;
	private ValueCallback<Uri> fileCallback;
	private JsInterface jsInterface;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public WebViewHolder(Activity context, Handler handler) {
		this.activity = context;
		this.handler = handler;
		this.webView = new WebView(context);
		this.webView.setScrollBarStyle(R.style.scrollbar_style);
		jsInterface = new JsInterface(this.handler, context, this.webView);
		setupWebClients();
		this.webView.setDownloadListener(this);
		// The page calls the bridge's annotated methods through the global name
		// JavascriptInterface.
		this.webView.addJavascriptInterface(jsInterface, "JavascriptInterface");
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setAllowFileAccess(true);
		this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		this.webView.setOnLongClickListener(new LongClickBlocker(this));
		showLoading();
	}

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(activity, R.style.dialog_full_screen);
			loadingDialog.setContentView(R.layout.dialog_h5_loading);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void setupWebClients() {
		webView.setWebViewClient(new H5WebViewClient(this));
		webView.setWebChromeClient(new H5ChromeClient(this));
	}

	private boolean isCurrentUrl() {
		String url = H5Prefs.getMainUrl(activity);
		UserManager userManager = UserManager.getInstance();
		if (userManager.hasToken()) {
			if (url.endsWith("?")) {
				url += userManager.getUser().getCc();
			} else if (url.contains("?")) {
				String sub1 = url.substring(0, url.indexOf("?"));
				String sub2 = url.substring(url.indexOf("?") + 1, url.length());
				url = sub1 + "?cc=" + userManager.getUser().getCc() + "&" + sub2;
			} else {
				url += "?cc=" + userManager.getUser().getCc();
			}
		}
		return TextUtils.equals(currentUrl, url);
	}
	
	public View getView(){
		return this.webView;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// request code 1: file chooser result
		if (requestCode == 1) {
			if (fileCallback != null) {
				// Null reports a cancelled pick; the callback is then cleared so it fires only
				// once.
				Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
				fileCallback.onReceiveValue(result);
				fileCallback = null;
			}
		} else {
			// Any other request code is treated as a payment return and is forwarded to the bridge
			// only when the intent carries pay_result.
			if (intent != null && intent.hasExtra("pay_result") && jsInterface != null) {
				jsInterface.upPayResult(intent.getExtras().getString("pay_result"));
			}
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
	}

	public void loadPage() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			String url = H5Prefs.getMainUrl(activity);
			// On the first call, start from the main URL, or from the bundled error page if no
			// main URL is stored.
			if (TextUtils.isEmpty(currentUrl)) {
				currentUrl = url;
				if (TextUtils.isEmpty(currentUrl)) {
					currentUrl = "file:///android_asset/error.html";
				}
			}
			// cc is added only while currentUrl is still the bare main URL, so repeated calls do
			// not add it twice.
			if (TextUtils.equals(currentUrl, url)) {
				UserManager userManager = UserManager.getInstance();
				if (userManager.hasToken()) {
					if (currentUrl.endsWith("?")) {
						currentUrl += userManager.getUser().getCc();
					} else if (currentUrl.contains("?")) {
						String sub1 = currentUrl.substring(0, currentUrl.indexOf("?"));
						String sub2 = currentUrl.substring(currentUrl.indexOf("?") + 1, currentUrl.length());
						currentUrl = sub1 + "?cc=" + userManager.getUser().getCc() + "&" + sub2;
					} else {
						currentUrl += "?cc=" + userManager.getUser().getCc();
					}
				}
			}
			this.webView.stopLoading();
			this.webView.loadUrl(currentUrl);
		} else {
			showNoNetworkPage();
		}
	}

	public void showErrorPage() {
		this.webView.loadUrl("file:///android_asset/error.html");
	}

	public void showNoNetworkPage() {
		this.webView.loadUrl("file:///android_asset/no_network.html");
	}

	public boolean onBackPressed() {
		boolean onBackPressed = false;
		// On the main URL with a trailing slash, nothing is consumed and the caller handles the
		// back press.
		if (TextUtils.equals(currentUrl, H5Prefs.getMainUrl(activity) + "/")) {
			return false;
		}
		// When currentUrl is the error asset, go back in history and consume the press.
		if (TextUtils.equals(currentUrl, "file:///android_asset/error.html")) {
			webView.goBack();
			onBackPressed = true;
		} else {
			if (webView.canGoBack() && webView.getVisibility() == View.VISIBLE) {
				boolean gameOrBake = false;
				// A game or bake page is one whose URL has no query and ends with the stored
				// identifier. Leaving it resets currentUrl to the main URL and sends message 1 to
				// the handler instead of going back in history.
				if (!currentUrl.contains("?") && currentUrl.endsWith(H5Prefs.getGameUrlIdentify(activity))
						|| !currentUrl.contains("?") && currentUrl.endsWith(H5Prefs.getBakeUrlIdentify(activity))) {
					gameOrBake = true;
				}
				if (gameOrBake) {
					currentUrl = H5Prefs.getMainUrl(activity);
					handler.sendEmptyMessage(1);
				} else {
					// On the main page with cc added, return false so the caller handles the back
					// press.
					if (isCurrentUrl()) {
						return onBackPressed;
					}
					webView.goBack();
				}
				onBackPressed = true;
			}
		}
		return onBackPressed;
	}

}
