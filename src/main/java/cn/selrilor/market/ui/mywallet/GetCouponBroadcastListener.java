/*
 * When a broadcast reports a change, tells the owning activity's detail view to show its retry
 * state.
 */
package cn.selrilor.market.ui.mywallet;

import cn.selrilor.market.broadcasts.Callback;

/**
 * 广播回调监听器
 */
class GetCouponBroadcastListener implements Callback {

	final GetCouponActivity owner;

	GetCouponBroadcastListener(GetCouponActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged() {

		this.owner.detailView.showRetry();
	}
}
