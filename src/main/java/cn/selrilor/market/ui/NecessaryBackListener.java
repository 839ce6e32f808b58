package cn.selrilor.market.ui;

import cn.selrilor.market.ui.base.RefreshListener;

class NecessaryBackListener implements RefreshListener {

	NecessaryBackListener(NecessaryActivity necessaryActivity) {
		activity = necessaryActivity;
	}
	
	final NecessaryActivity activity;

	/**
	 * On refresh, the essentials list is requested again.
	 */
	@Override
	public void onRefresh() {
		activity.requestNecessary();
	}
}
