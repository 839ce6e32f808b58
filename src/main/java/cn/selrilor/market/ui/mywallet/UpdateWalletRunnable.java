package cn.selrilor.market.ui.mywallet;

import android.view.View;

/**
 * Copies fields of the wallet held by CouponsActivity into its panel: the used-coupon message,
 * both tab counts and the dialog's right button.
 */
class UpdateWalletRunnable implements Runnable {
	/** 所持有的上层对象引用 */
	final WalletCallback callback;

	UpdateWalletRunnable(WalletCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {

		this.callback.owner.view.showMessage(this.callback.owner.wallet
				.getCoupons_used());
		this.callback.owner.view.setAvailableCount(this.callback.owner.wallet
				.getUnuse_count());

		this.callback.owner.view.setUnavailableCount(this.callback.owner.wallet
				.getUse_count());
		// getProgressHelper is null until showProgress has run on the panel, so that call must
		// happen first.
		this.callback.owner.view.getProgressHelper().setRightButtonVisibility(
				View.VISIBLE);
	}

}
