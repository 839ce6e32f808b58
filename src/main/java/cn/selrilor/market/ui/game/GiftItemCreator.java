/*
 * Row factory that GridFiller uses in GameGiftView. Each row is a new view from the shared
 * GiftAdapter for the given position, with a click listener that holds that position and gift.
 */
package cn.selrilor.market.ui.game;

import android.view.View;

import cn.selrilor.market.model.GiftInfo;
import cn.selrilor.market.util.ItemViewFactory;

class GiftItemCreator implements ItemViewFactory<GiftInfo> {
	final GameGiftView owner;

	GiftItemCreator(GameGiftView owner) {
		this.owner = owner;
	}

	@Override
	public View createView(int position, GiftInfo giftInfo) {
		View v = owner.giftAdapter.getView(position, null, null);
		v.setOnClickListener(new GiftItemClickListener(this, position, giftInfo));
		return v;
	}
}
