/*
 * Opens CouponsActivity from the wallet screen. The bundle holds the coupon title string under
 * title and the wallet currently held by MyWalletActivity under walletData.
 */
package cn.selrilor.market.ui.mywallet;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;

class CouponsClickListener implements View.OnClickListener {

	/** 所持有的上层对象引用 */
	final MyWalletActivity owner;

	CouponsClickListener(MyWalletActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {

		Bundle bundle = new Bundle();
		bundle.putString("title",
				this.owner.getString(R.string.coupon));
		bundle.putSerializable("walletData",
				this.owner.wallet);

		// 跳转到优惠券界面
		ActivityLauncher.startContextActivity(this.owner,
				CouponsActivity.class, bundle);
	}
}
