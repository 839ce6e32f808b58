/*
 * Opens the game detail screen for the game shown on a gift's detail page, passing its id under
 * the "gameId" extra and starting it for a result.
 */
package cn.selrilor.market.ui.gift;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.ui.game.GameDetailActivity;

class GameClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;
	private final GameInfo gameInfo;

	GameClickListener(GiftDetailActivity activity, GameInfo info) {
		this.activity = activity;
		gameInfo = info;
	}

	@Override
	public void onClick(View v) {
		// The detail activity may pass a null game when its intent had none; a click then does
		// nothing.
		if (gameInfo != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("gameId", gameInfo.getGid());
			ActivityLauncher.startActivityForResultBundle(activity, GameDetailActivity.class, bundle);
		}
	}
}
