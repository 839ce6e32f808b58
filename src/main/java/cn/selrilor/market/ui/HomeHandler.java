/*
 * Routes home-screen messages by their what code.
 */
package cn.selrilor.market.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

class HomeHandler extends Handler {

	HomeHandler(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	final HomeFragment fragment;

	@Override
	public void handleMessage(Message msg) {
		// The two listed codes return early, so only unlisted codes reach refreshLayout.onMessage.
		switch (msg.what) {
		case 291:
			fragment.scrollView.fullScroll(ScrollView.FOCUS_UP);
			return;
			
		// This code goes to eventHelper instead of the refresh layout.
		case 152595:
			fragment.eventHelper.handleMessage(msg);
			return;

		default:
			break;
		}
		fragment.refreshLayout.onMessage(msg.what);
	}
}
