package cn.selrilor.market.ui.game;

import cn.selrilor.market.broadcasts.Callback;

class RankingRefreshListener implements Callback {

    final RankingListFragment fragment;

    RankingRefreshListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * All five ranking adapters are refreshed on a change broadcast, whichever tab is showing.
     */
    private void refreshAll() {
        fragment.soaringTab.getListAdapter().refresh();
        fragment.standTab.getListAdapter().refresh();

        fragment.newerTab.getListAdapter().refresh();
        fragment.hotSearchTab.getListAdapter().refresh();
        fragment.onlineTab.getListAdapter().refresh();

    }

    @Override
    public void onChanged() {
        refreshAll();
    }

}
