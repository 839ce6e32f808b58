package cn.selrilor.market.ui.mywallet;

import cn.selrilor.market.ui.base.RefreshListener;

/**
 * 刷新事件监听
 */
class GetCouponListener implements RefreshListener {
	/** 持有的上下文 */
	final GetCouponActivity owner;

	GetCouponListener(GetCouponActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		// A refresh only calls back into the activity's requestCoupon().
		this.owner.requestCoupon();
	}
}
