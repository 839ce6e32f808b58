/*
 * Opens the login screen when its view is clicked.
 */
package cn.selrilor.market.ui;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.ui.usercenter.LoginActivity;

//点击登陆
class OfflineToastLoginListener implements View.OnClickListener {

	OfflineToastLoginListener(OfflineToastActivity offlineToastActivity) {
		activity = offlineToastActivity;
	}

	final OfflineToastActivity activity;

	@Override
	public void onClick(View v) {
		// The Bundle cast selects the startActivityWithExtras overload that takes a Bundle and
		// passes no extras.
		ActivityLauncher.startActivityWithExtras(activity, LoginActivity.class, (Bundle) null);
	}
}
