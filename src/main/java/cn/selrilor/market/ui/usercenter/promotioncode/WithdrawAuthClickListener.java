/*
 * Opens the personal authentication information screen from the withdraw dialog, using the
 * activity held by the WithdrawCallback2 that built the dialog.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.ui.usercenter.PersonAuthInformationActivity;

class WithdrawAuthClickListener implements View.OnClickListener {

	WithdrawAuthClickListener(WithdrawCallback2 withdrawCallback2) {
		this.callback = withdrawCallback2;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.startActivity(callback.activity, 
				PersonAuthInformationActivity.class);
	}
	
	final WithdrawCallback2 callback;
}
