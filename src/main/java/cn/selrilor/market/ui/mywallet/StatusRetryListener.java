/*
 * Handles the status view's retry action by showing loading before calling the page's onRetry.
 */
package cn.selrilor.market.ui.mywallet;

import cn.selrilor.market.view.OnActionListener;

class StatusRetryListener implements OnActionListener {

	final BaseStatusPage owner;

	StatusRetryListener(BaseStatusPage owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		owner.refreshHelper.showLoading();
		owner.onRetry();
	}
}
