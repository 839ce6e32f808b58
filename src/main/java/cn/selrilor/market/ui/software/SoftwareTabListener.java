/*
 * Reacts to tab switches in SoftwareActivity by loading the newly selected page when needed;
 * positions 0 to 3 are the activity's TAB_ ids in the order the tabs were added.
 */
package cn.selrilor.market.ui.software;

import cn.selrilor.common.view.indicatorview.OnTabSelectedListener;

/**
 * 切换标签监听器
 */
class SoftwareTabListener implements OnTabSelectedListener {
    final SoftwareActivity activity;

    SoftwareTabListener(SoftwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        switch (position) {
            case 0:
                // A list page reloads on selection only while its hasMore returns true.
                if (activity.recommendFragment.hasMore()) {
                    activity.recommendFragment.onRefresh();
                }
                break;
            case 1:
                if (activity.newerFragment.hasMore()) {
                    activity.newerFragment.onRefresh();
                }
                break;
            case 2:
                if (activity.needFragment.hasMore()) {
                    activity.needFragment.onRefresh();
                }
                break;
            case 3:
                // The category page loads on selection only while isFirstLoad is true, and
                // loadCategories clears that flag on its first call, so later selections leave the
                // page as it is.
                if (activity.categoryFragment.isFirstLoad()) {
                    activity.categoryFragment.refresh();
                }
                break;
        }
    }
}
