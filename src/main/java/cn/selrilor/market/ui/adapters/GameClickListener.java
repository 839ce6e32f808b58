/*
 * Click handler bound to one game. It builds a Bundle with the game's id and a fixed softKeyboard
 * value, then starts GameDetailActivity through ActivityLauncher from the adapter's context.
 */
package cn.selrilor.market.ui.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.ui.game.GameDetailActivity;

/**
 * Opens the detail screen for one game; adapter.context must be an Activity or the cast fails.
 */
class GameClickListener implements View.OnClickListener {
    final StickyGameListAdapter adapter;
    private final GameInfo info;

    GameClickListener(StickyGameListAdapter adapter, GameInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The id is passed under the key gameId as a long.
        bundle.putLong("gameId", info.getGid());
        bundle.putInt("softKeyboard", 34);
        ActivityLauncher.startActivityWithExtras((Activity) adapter.context,
                GameDetailActivity.class, bundle);
    }
}
