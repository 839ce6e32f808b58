/*
 * When a broadcast reports a change, puts both coupon list pages of the owning activity's panel
 * into their success state.
 */
package cn.selrilor.market.ui.mywallet;

import cn.selrilor.market.broadcasts.Callback;

/**
 * 广播回调监听器，刷新两个优惠券列表的显示状态
 */
class CouponsBroadcastListener implements Callback {

	final CouponsActivity owner;

	CouponsBroadcastListener(CouponsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged() {

		owner.view.getAvailableView().showSuccess();

		owner.view.getUnavailableView().showSuccess();
	}
}
