package cn.selrilor.market.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the activity when back is pressed and the web view has no page to go back to.
 */
class WebviewKeyListener implements View.OnKeyListener {

	WebviewKeyListener(WebviewActivity webviewActivity) {
		activity = webviewActivity;
	}

	final WebviewActivity activity;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// 返回键
			if (!activity.webView.canGoBack()) {
				activity.finish();
			}
		}
		// Returning false leaves the event unconsumed, so other handlers still see the back key.
		return false;
	}

}
