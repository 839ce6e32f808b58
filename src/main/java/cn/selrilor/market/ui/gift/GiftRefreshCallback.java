/*
 * After a successful login check on the gift screen, shows the content instead of the loading
 * view, calls the all-gifts tab's cancelLoad, refreshes my gifts and shows the search button
 * again.
 */
package cn.selrilor.market.ui.gift;

import android.view.View;

import cn.selrilor.market.util.LoginSuccessListener;

class GiftRefreshCallback implements LoginSuccessListener {
		final GiftActivity activity;

		GiftRefreshCallback(GiftActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess() {
			activity.refreshHelper.showContent();
			activity.allGiftTab.cancelLoad();
			activity.refreshMyGifts();
			if (activity.searchButton != null) {
				activity.searchButton.setVisibility(View.VISIBLE);
			}
		}
	}
