/*
 * Opens gift search for a result with an empty bundle and applies the fade right after the start,
 * the same transition GiftSearchActivity uses when it finishes.
 */
package cn.selrilor.market.ui.gift;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;

class SearchClickListener implements View.OnClickListener {
	final GiftActivity activity;

	SearchClickListener(GiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		ActivityLauncher.startActivityForResultBundle(activity, GiftSearchActivity.class, bundle);
		activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
