/*
 * Lets the install hint dialog started by LoginClickListener trigger the detail activity's
 * operation bar action, reaching the activity through that listener.
 */
package cn.selrilor.market.ui.gift;

import cn.selrilor.market.util.DownloadRefreshListener;

class OperationRefreshCallback implements DownloadRefreshListener {
	final LoginClickListener loginClickListener;

	OperationRefreshCallback(LoginClickListener loginClickListener) {
		this.loginClickListener = loginClickListener;
	}

	@Override
	public void onRefresh() {
		loginClickListener.activity.operationBar.performOperation();
	}
}
