package cn.selrilor.market.ui.game;

import cn.selrilor.market.broadcasts.Callback;

class GameRefreshListener implements Callback {

    final GameFragment fragment;

    GameRefreshListener(GameFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On a change broadcast, every tab's adapter is refreshed, whether it is showing or not.
     */
    private void refreshAll() {
        fragment.latestTab.getListAdapter().refresh();
        fragment.categoryTab.getContentAdapter().refresh();
        fragment.betterTab.getListAdapter().refresh();
        fragment.needTab.getListAdapter().refresh();
    }

    @Override
    public void onChanged() {
        refreshAll();
    }

}
