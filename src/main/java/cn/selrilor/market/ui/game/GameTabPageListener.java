/*
 * Loads a GameFragment tab when it is selected. Positions 0 to 2 call onRefresh on latestTab,
 * betterTab or needTab when that tab's hasMore returns true. Position 3 calls the category tab's
 * reload when isNeedLoad returns true, and other positions do nothing.
 */
package cn.selrilor.market.ui.game;

import cn.selrilor.common.view.indicatorview.OnTabSelectedListener;

class GameTabPageListener implements OnTabSelectedListener {

    final GameFragment fragment;

    GameTabPageListener(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int position) {

        switch (position) {
            case 0:
                if (fragment.latestTab.hasMore()) {
                    fragment.latestTab.onRefresh();
                }
                break;

            case 1:
                if (fragment.betterTab.hasMore()) {
                    fragment.betterTab.onRefresh();
                }
                break;
            case 2:
                if (fragment.needTab.hasMore()) {
                    fragment.needTab.onRefresh();
                }
                break;
            case 3:
                // The category tab is checked with isNeedLoad and loaded with reload, not hasMore
                // and onRefresh like the other three.
                if (fragment.categoryTab.isNeedLoad()) {
                    fragment.categoryTab.reload();
                }

                break;
            default:
                break;
        }
    }
}
