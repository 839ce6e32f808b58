/*
 * Forwards a refresh request from the gift list adapter to the game activity's operation bar,
 * rerunning its operation.
 */
package cn.selrilor.market.ui.gift;

import cn.selrilor.market.util.DownloadRefreshListener;

class GameGiftRefreshCallback implements DownloadRefreshListener {
	final GiftGameActivity activity;

	GameGiftRefreshCallback(GiftGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.operationBar.performOperation();
	}
}
