/*
 * Click handler for the login button in GiftListFragment's no-login view; it starts LoginActivity
 * with no extras from the fragment's context, which must be an Activity.
 */
package cn.selrilor.market.ui.gift;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.ui.usercenter.LoginActivity;

class LoginClickListener2 implements View.OnClickListener {
	final GiftListFragment owner;

	LoginClickListener2(GiftListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.startActivityWithExtras((Activity) owner.context, LoginActivity.class, (Bundle)null);
	}
}
