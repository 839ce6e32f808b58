package cn.selrilor.market.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the web progress bar. Message 1 widens it frame by frame from the scroller, and message 2
 * hides it and resets it to zero width.
 */
class WebviewScrollHandler extends Handler {

	WebviewScrollHandler(WebviewActivity webviewActivity) {
		activity = webviewActivity;
	}

	final WebviewActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// Message 1 re-sends itself until computeScrollOffset returns false, which ends the
			// animation.
			if (activity.scroller.computeScrollOffset()) {
				ViewGroup.LayoutParams params = activity.progressBar.getLayoutParams();
				// lastX keeps the current width, so the next startScroll in WebviewChromeClient
				// continues from here.
				activity.lastX = activity.scroller.getCurrX();
				params.width = activity.scroller.getCurrX();
				activity.progressBar.setLayoutParams(params);
				activity.handler.sendEmptyMessage(1);
			}
			break;
		}
		// WebviewChromeClient sends this 300 ms after progress reaches 100.
		case 2: {
			activity.progressBar.setVisibility(View.GONE);
			activity.scroller.forceFinished(true);
			// Resetting lastX to 0 makes the next page's animation start from an empty bar.
			activity.lastX = 0;
			ViewGroup.LayoutParams params = activity.progressBar.getLayoutParams();
			params.width = 0;
			activity.progressBar.setLayoutParams(params);
			break;
		}
		}
	}
}
