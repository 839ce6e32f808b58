/*
 * Receives the identity-check result for a promotion-code apply click and routes it back to the
 * adapter: an authenticated user has the code submitted at once, while an unauthenticated one
 * first sees the dialog from showCreateDialog, from which the code can still be submitted.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.model.OAuthInfo;
import cn.selrilor.market.ui.usercenter.AuthStatusListener;

class AuthCallback implements AuthStatusListener {

	AuthCallback(PromotionCodeAdapter promotionCodeAdapter, CodeTag item2) {
		adapter = promotionCodeAdapter;
		this.item = item2;
	}
	
	@Override
	public void onNotLoggedIn() {}

	@Override
	public void onAuthenticated(OAuthInfo oAuthInfo) {
		adapter.submitCode(item);
	}

	@Override
	public void onRequestEnd() {
		ToastUtils.showToastById(adapter.context, R.string.no_network_connection);
	}

	@Override
	public void onAuthFailed() {
		ToastUtils.showToastById(adapter.context, R.string.request_fail_please_again);
	}

	@Override
	public void onNotAuthenticated() {
		adapter.showCreateDialog(item);
	}
	
	final PromotionCodeAdapter adapter;
	private final CodeTag item;
}
