/*
 * Broadcast callback that, on each change notification, refreshes the adapters of all five
 * RankingListFragment tabs: soaringTab, standTab, newerTab, hotSearchTab and onlineTab.
 */
package cn.selrilor.market.ui.game;

import cn.selrilor.market.broadcasts.Callback;

class RankingRefreshListener implements Callback {

    final RankingListFragment fragment;

    RankingRefreshListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    private void refreshAll() {
        fragment.soaringTab.refreshAdapter();
        fragment.standTab.refreshAdapter();

        fragment.newerTab.refreshAdapter();
        fragment.hotSearchTab.refreshAdapter();
        fragment.onlineTab.refreshAdapter();

    }

    @Override
    public void onChanged() {
        refreshAll();
    }

}
