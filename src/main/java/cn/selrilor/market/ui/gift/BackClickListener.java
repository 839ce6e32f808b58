/*
 * Click handler that closes the given activity when the bound view is tapped; GiftSearchFragment
 * attaches it to the title's left view.
 */
package cn.selrilor.market.ui.gift;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final GiftSearchFragment owner;
	private final Activity activity;

	BackClickListener(GiftSearchFragment fragment, Activity activity) {
		owner = fragment;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
