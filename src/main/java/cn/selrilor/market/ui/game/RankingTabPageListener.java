/*
 * Loads a RankingListFragment tab when it is selected. Positions 0 to 4 map to newerTab,
 * hotSearchTab, soaringTab, standTab and onlineTab, and onRefresh runs only when that tab's
 * hasMore returns true. Other positions do nothing.
 */
package cn.selrilor.market.ui.game;

import cn.selrilor.common.view.indicatorview.OnTabSelectedListener;

class RankingTabPageListener implements OnTabSelectedListener {

    final RankingListFragment fragment;

    RankingTabPageListener(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int position) {
        // This switch alone fixes which tab sits at which index. Example: selecting position 2
        // refreshes soaringTab only if soaringTab.hasMore() is true.
        switch (position) {
            case 0:
                if (fragment.newerTab.hasMore()) {
                    fragment.newerTab.onRefresh();
                }
                break;
            case 1:
                if (fragment.hotSearchTab.hasMore()) {
                    fragment.hotSearchTab.onRefresh();
                }
                break;
            case 2:
                if (fragment.soaringTab.hasMore()) {
                    fragment.soaringTab.onRefresh();
                }
                break;
            case 3:
                if (fragment.standTab.hasMore()) {
                    fragment.standTab.onRefresh();
                }
                break;
            case 4:
                if (fragment.onlineTab.hasMore()) {
                    fragment.onlineTab.onRefresh();
                }

                break;
            default:
                break;
        }

    }
}
