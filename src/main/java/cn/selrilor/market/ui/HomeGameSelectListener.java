/*
 * Game click callback for the home page that builds a bundle with the game id and a fixed
 * softKeyboard value, then starts the game detail screen for a result from the fragment's
 * activity.
 */
package cn.selrilor.market.ui;

import android.os.Bundle;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.ui.game.GameDetailActivity;
import cn.selrilor.market.view.OnGameClickListener;

/**
 * 游戏点击事件
 */
class HomeGameSelectListener implements OnGameClickListener {
    final HomeFragment fragment;

    HomeGameSelectListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGameClick(GameInfo gameInfo) {
        Bundle bundle = new Bundle();
        bundle.putLong("gameId", gameInfo.getGid());
        bundle.putInt("softKeyboard", 34);
        ActivityLauncher.startActivityForResultBundle(fragment.activity, GameDetailActivity.class, bundle);
    }
}
