/*
 * Opens the gift detail screen for a clicked gift row. Before launching it, the listener stores
 * the row's position and view in GameGiftView so a later result can update that row. The gift, the
 * bound game and a title go in as extras, and the result comes back to the hosting activity under
 * the given request code.
 */
package cn.selrilor.market.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GiftInfo;
import cn.selrilor.market.ui.gift.GiftDetailActivity;

class GiftItemClickListener implements View.OnClickListener {
	final GiftItemCreator owner;
	private final int position;
	private final GiftInfo giftInfo;

	GiftItemClickListener(GiftItemCreator owner, int position, GiftInfo giftInfo) {
		this.owner = owner;
		this.position = position;
		this.giftInfo = giftInfo;
	}

	@Override
	public void onClick(View v) {
		owner.owner.selectedPosition = position;
		owner.owner.selectedView = v;
		Bundle arg = new Bundle();
		arg.putSerializable("giftDetail", giftInfo);
		arg.putSerializable("giftGameInfo", owner.owner.gameInfo);
		arg.putString("title", owner.owner.context.getString(R.string.gift_detail));
		ActivityLauncher.launchActivityForResult((Activity) owner.owner.context, GiftDetailActivity.class, arg,
				1092);
	}
}
