/*
 * Opens the game detail screen for the clicked game item, passing the game id as a long under
 * gameId together with a fixed softKeyboard value.
 */
package cn.selrilor.market.ui;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.ui.game.GameDetailActivity;

/**
 * 游戏条目点击事件
 */
class GameItemClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    private final GameInfo gameInfo;

    GameItemClickListener(HomeFragment fragment, GameInfo gameInfo) {
        this.fragment = fragment;
        this.gameInfo = gameInfo;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("gameId", gameInfo.getGid());
        bundle.putInt("softKeyboard", 34);
        // HomeGameSelectListener builds the same bundle, but this class starts the screen through
        // startActivityWithExtras instead of the for-result launcher.
        ActivityLauncher.startActivityWithExtras(fragment.activity, GameDetailActivity.class, bundle);
    }
}
