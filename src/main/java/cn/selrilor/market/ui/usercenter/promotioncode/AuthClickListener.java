/*
 * Opens the personal authentication information screen from the adapter's create-code dialog.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.app.Activity;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.ui.usercenter.PersonAuthInformationActivity;

class AuthClickListener implements View.OnClickListener {

	AuthClickListener(PromotionCodeAdapter promotionCodeAdapter) {
		this.adapter = promotionCodeAdapter;
	}

	@Override
	public void onClick(View v) {
		// The adapter's context must be an Activity here; any other Context type makes this cast
		// throw ClassCastException.
		ActivityLauncher.startActivity((Activity) adapter.context, 
				PersonAuthInformationActivity.class);
	}
	
	final PromotionCodeAdapter adapter;
}
