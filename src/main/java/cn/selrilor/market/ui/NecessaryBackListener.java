package cn.selrilor.market.ui;

import cn.selrilor.market.ui.base.RefreshListener;

class NecessaryBackListener implements RefreshListener {

	NecessaryBackListener(NecessaryActivity necessaryActivity) {
		activity = necessaryActivity;
	}
	
	final NecessaryActivity activity;

	/**
	 * On refresh, this only brings the title bar back through showTitleBar.
	 */
	@Override
	public void onRefresh() {
		activity.requestNecessary();
	}
}
