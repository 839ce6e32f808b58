/*
 * Stores the wallet from a successful response on MyWalletActivity; errors are toasted by the
 * superclass.
 */
package cn.selrilor.market.ui.mywallet;

import android.content.Context;

import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.WalletResponse;

class MyWalletCallback extends ToastErrorListener<WalletResponse> {

	/**
	 * 所持有的上层对象引用
	 */
	final MyWalletActivity owner;

	MyWalletCallback(MyWalletActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(WalletResponse response) {
		if (response == null) {
			return;
		}

		if (response.getInf() != null) {
			this.owner.wallet = response.getInf();
			// The wallet is kept even with no unused coupons, but item 1's message is set only
			// when the count is positive, so a count of 0 leaves it unchanged.
			if (this.owner.wallet.getUnuse_count() > 0) {
				this.owner.setItemMessage(
						1,
						this.owner.wallet.getUnuse_count() + "");
			}
		}
	}

	@Override
	public void onFinish() {

	}
}
