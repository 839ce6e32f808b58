/*
 * Opens RedEnvelopesActivity from the wallet screen. The bundle holds the red_packet title string
 * under title and MyWalletActivity's current wallet under walletData, the same keys the coupon
 * entry uses.
 */
package cn.selrilor.market.ui.mywallet;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;

// 红包项点击
class RedEnvelopesClickListener implements View.OnClickListener {

	/** 所持有的上层对象引用 */
	final MyWalletActivity owner;

	RedEnvelopesClickListener(MyWalletActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		Bundle bundle = new Bundle();

		bundle.putString("title",
				this.owner.getString(R.string.red_packet));
		bundle.putSerializable("walletData",
				this.owner.wallet);

		// 跳转到红包界面
		ActivityLauncher.startContextActivity(this.owner,
				RedEnvelopesActivity.class, bundle);

	}
}
