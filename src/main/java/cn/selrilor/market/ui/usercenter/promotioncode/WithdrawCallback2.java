/*
 * Acts on the identity check made before withdrawing promotion earnings: an authenticated user
 * goes straight to the withdraw deposit screen, while an unauthenticated one sees a dialog whose
 * listener beside perfect_data leads to the authentication screen.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.model.OAuthInfo;
import cn.selrilor.market.ui.usercenter.AuthStatusListener;
import cn.selrilor.market.util.DialogUtils;

class WithdrawCallback2 implements AuthStatusListener {

	WithdrawCallback2(PromotionCodeEarningsActivity promotionCodeEarningsActivity) {
		this.activity = promotionCodeEarningsActivity;
	}

	@Override
	public void onNotLoggedIn() {}

	@Override
	public void onAuthenticated(OAuthInfo oAuthInfo) {
		ActivityLauncher.startActivity(activity, PCWithdrawDepositActivity.class);
	}

	@Override
	public void onRequestEnd() {
		ToastUtils.showToastById(activity, R.string.no_network_connection);
	}

	@Override
	public void onAuthFailed() {
		ToastUtils.showToastById(activity, R.string.request_fail_please_again);
	}

	@Override
	public void onNotAuthenticated() {
		// The dialog is built only on the first unauthenticated result and cached in the
		// activity's loginDialog, so later checks show the same instance; its first button gets no
		// listener.
		if (activity.loginDialog == null) {
			activity.loginDialog = DialogUtils.buildTwoButtonDialog(activity, 
					activity.getString(R.string.withdraw_deposit_hint),
					activity.getString(R.string.cancel), 
					activity.getString(R.string.perfect_data), 
					null, new WithdrawAuthClickListener(this));					
		}
		activity.loginDialog.show();
	}
	
	final PromotionCodeEarningsActivity activity;
}
