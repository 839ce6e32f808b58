package cn.selrilor.market.ui.gift;

import cn.selrilor.market.util.ManClickListener;

/**
 * Lets the adapter's install hint dialog run this activity's operation bar action.
 */
class GameGiftRefreshCallback implements ManClickListener {
	final GiftGameActivity activity;

	GameGiftRefreshCallback(GiftGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.operationBar.performOperation();
	}
}
