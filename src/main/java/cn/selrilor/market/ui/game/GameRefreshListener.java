/*
 * Broadcast callback that, on each change notification, refreshes the adapters of the latestTab,
 * betterTab and needTab lists of the GameFragment it holds.
 */
package cn.selrilor.market.ui.game;

import cn.selrilor.market.broadcasts.Callback;

class GameRefreshListener implements Callback {

    final GameFragment fragment;

    GameRefreshListener(GameFragment fragment) {
        this.fragment = fragment;
    }

    private void refreshAll() {
        fragment.latestTab.refreshAdapter();
        fragment.betterTab.refreshAdapter();
        fragment.needTab.refreshAdapter();
    }

    @Override
    public void onChanged() {
        refreshAll();
    }

}
