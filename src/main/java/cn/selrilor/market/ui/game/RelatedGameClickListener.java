/*
 * Opens the details screen of a related game, taking the RelatedGameinfo from the tapped view's
 * tag and sending its gid as the "gameId" extra.
 */
package cn.selrilor.market.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.model.RelatedGameinfo;

class RelatedGameClickListener implements View.OnClickListener {
	final GameDetailsView  owner  ; 
	RelatedGameClickListener(GameDetailsView owner){
		this.owner = owner ;
	}
	@Override
	public void onClick(View v) {
		 RelatedGameinfo related = (RelatedGameinfo)v.getTag();
			Bundle bundle = new Bundle();
			bundle.putLong("gameId", related.getGid());
			bundle.putInt("softKeyboard", 34);
	         // The owner's context must be an Activity, or this cast fails.
	         ActivityLauncher.startActivityWithExtras((Activity)owner.context, GameDetailActivity.class, bundle);
	}
}
