/*
 * Handles the detail screen's get button. GiftAdapter's install hint dialog may take over the
 * click; otherwise a logged-in user claims the gift with a "get" request and a logged-out user is
 * sent to login.
 */
package cn.selrilor.market.ui.gift;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.db.UserDb;
import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.ui.adapters.GiftAdapter;
import cn.selrilor.market.ui.usercenter.LoginActivity;

class LoginClickListener implements View.OnClickListener {
		final GiftDetailActivity activity;

		LoginClickListener(GiftDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View arg0) {
			// When the hint dialog is shown nothing else happens, and its callback runs the
			// operation bar action.
			if (!GiftAdapter.showInstallHintDialog(activity, activity.gift, activity.game, activity.getLayoutInflater(), new OperationRefreshCallback(this))) {
				if (UserDb.isLoggedIn(activity)) {
					activity.requestGift("get");
				} else {
					ActivityLauncher.startActivityWithExtras((Activity) activity, LoginActivity.class, (Bundle) null);
				}
			}
		}
	}
