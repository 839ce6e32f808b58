/*
 * Download callback that refreshes whichever tab fragment MainActivity is currently showing,
 * looked up in activity.fragments by currentTabId.
 */
package cn.selrilor.market.ui;

import android.support.v4.app.Fragment;

import cn.selrilor.common.view.DownloadListener2;
import cn.selrilor.market.ui.game.GameFragment;
import cn.selrilor.market.ui.game.RankingListFragment;

class FragmentRefreshListener implements DownloadListener2 {
    final MainActivity activity;

    FragmentRefreshListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onDownload() {
        Fragment fragment = (Fragment) activity.fragments.get(activity.currentTabId);
        // A null entry or any other fragment type fails every instanceof test, so nothing is
        // refreshed; the game and ranking tabs are refreshed by calling onResume directly.
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).startGameViews();
        } else if ((fragment instanceof GameFragment) || (fragment instanceof RankingListFragment)) {
            fragment.onResume();
        }
    }
}
