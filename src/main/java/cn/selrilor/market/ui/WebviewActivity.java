/*
 * Hosts a WebView configured in initViews from the intent extras, with clients, a JavaScript
 * bridge and a key listener, plus a progress strip driven by a Scroller. The page client and the
 * chrome client write back into this activity's package-visible fields: webTitleView,
 * progressPending and the strip state. Back walks the page history before closing. onDestroy
 * clears the handler before destroying the WebView.
 */
package cn.selrilor.market.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Scroller;
import android.widget.TextView;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.R;

/**
 * 网页界面
 *
 * <p>Extras: otherUrl (the page), title (title bar text), hideTitle (no title bar, the page brings
 * its own and closes itself through the JS callback()), hideWebTitle (no page title line).</p>
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;

	/**
	 * The progress strip; its width follows the scroller.
	 */
	View progressBar;

	Scroller scroller;

	/**
	 * Width of the strip at 100%.
	 */
	int totalWidth;

	/**
	 * Current width of the strip.
	 */
	int lastX;

	/**
	 * Set when a load failed: the strip is not shown again for that load and is reset at 100.
	 */
	boolean progressPending;

	Handler handler = new WebviewScrollHandler(this);

	View webTitleLayout;

	TextView webTitleView;

	/**
	 * Returns the strip to an empty, stopped state. It clears progressPending, stops the scroller
	 * where it is, and sets both lastX and the layout width to 0, so the next load grows from the
	 * left edge.
	 */
	void resetProgress() {
		progressPending = false;
		scroller.forceFinished(true);
		lastX = 0;
		ViewGroup.LayoutParams params = progressBar.getLayoutParams();
		params.width = 0;
		progressBar.setLayoutParams(params);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void initViews() {
		setContentView(R.layout.webview_layout);
		if (intent.getBooleanExtra("hideTitle", false)) {
			findViewById(R.id.fl_base_title).setVisibility(View.GONE);
		}
		webTitleLayout = findViewById(R.id.ll_web_title);
		webTitleView = (TextView) findViewById(R.id.tv_web_title);
		if (intent.getBooleanExtra("hideWebTitle", false)) {
			webTitleLayout.setVisibility(View.GONE);
			findViewById(R.id.iv_img).setVisibility(View.GONE);
		} else {
			findViewById(R.id.iv_img).setOnClickListener(this);
		}
		progressBar = findViewById(R.id.v_web_progress);
		scroller = new Scroller(this);
		// The full screen width in pixels is the strip's 100% width; for example, a 1080 px wide
		// screen gives totalWidth 1080.
		totalWidth = getResources().getDisplayMetrics().widthPixels;

		webView = (WebView) findViewById(R.id.wv_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebviewPageClient(this));
		webView.setWebChromeClient(new WebviewChromeClient(this));
		webView.addJavascriptInterface(new WebviewJsBridge(this), "JavascriptInterface");
		webView.setOnKeyListener(new WebviewKeyListener(this));

		String url = intent.getStringExtra("otherUrl");
		// Without otherUrl nothing loads and the title line stays empty. With it, the URL is shown
		// as the title until onPageFinished replaces it with the page's own title.
		if (!TextUtils.isEmpty(url)) {
			webTitleView.setText(url);
			webView.loadUrl(url);
		}
	}

	/**
	 * The close image folds the page title line away.
	 */
	@Override
	public void onClick(View v) {
		// The current height is the collapse's starting point, so this relies on the line being
		// laid out. With hideWebTitle the image has no listener, so this never runs.
		handler.post(new WebviewCollapseTask(this, webTitleLayout.getHeight(), webTitleLayout));
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
