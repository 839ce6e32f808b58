/*
 * Click listener that opens ModifyPasswordActivity from the account-safety screen, passing on
 * unchanged the Bundle given to its constructor as that activity's extras.
 */
package cn.selrilor.market.ui.usercenter;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;

class AccountSafeClickListener implements View.OnClickListener {
	final AccountSafeActivity activity;
	private final Bundle extras;

	AccountSafeClickListener(AccountSafeActivity accountSafeActivity, Bundle extra) {
		activity = accountSafeActivity;
		extras = extra;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.startContextActivity(activity,
				ModifyPasswordActivity.class, extras);
	}

}
