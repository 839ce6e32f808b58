/*
 * Reacts to gift tab changes by tab id. Id 2 (my gifts) shows the no-login state when there is no
 * token, or loads when the tab reports it is loading; id 1 (installed games) cancels a pending
 * load. Id 0 is ignored.
 */
package cn.selrilor.market.ui.gift;

import cn.selrilor.common.view.indicatorview.OnTabSelectedListener;
import cn.selrilor.market.helper.UserManager;

class TabChangeListener implements OnTabSelectedListener {
	final GiftActivity activity;

	TabChangeListener(GiftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int position) {
		if (position == 2) {
			if (!UserManager.getInstance().hasToken()) {
				if (activity.myGiftTab != null) {
					activity.myGiftTab.showNoLogin();
				}
			} else {
				if (activity.myGiftTab != null && activity.myGiftTab.isLoading()) {
					activity.myGiftTab.loadWithLogin();
				}
			}
		} else if (position == 1) {
			if (activity.installedGiftTab != null && activity.installedGiftTab.isLoading()) {
				activity.installedGiftTab.cancelLoad();
			}
		}
	}
}
