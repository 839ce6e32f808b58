/*
 * Passes GiftAdapter receive outcomes on to the host activity. A failure finishes with an empty
 * bundle. A success first copies the adapter's selection into GameGiftView and lets onGiftReceived
 * update the row and report success, then calls finishWithResult again with an empty bundle.
 */
package cn.selrilor.market.ui.game;

import android.os.Bundle;

import cn.selrilor.market.model.GiftInfo;
import cn.selrilor.market.ui.adapters.GiftListener;

class GiftAdapterListener implements GiftListener {
	final GameGiftView owner;

	GiftAdapterListener(GameGiftView owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveFailed(int code) {
		((GameDetailActivity) owner.context).finishWithResult(new Bundle(), false);
	}

	@Override
	public void onReceived(GiftInfo gift) {
		owner.refreshSelection();
		owner.onGiftReceived(gift);
		((GameDetailActivity) owner.context).finishWithResult(new Bundle(), false);
	}
}
