/*
 * Broadcast callback that redraws the home page from cached store data when it exists, and
 * otherwise asks the fragment to load again with argument 1.
 */
package cn.selrilor.market.ui;

import cn.selrilor.market.broadcasts.Callback;
import cn.selrilor.market.store.GlobalDataStore;

/**
 * 监听广播
 */
class HomeBroadcastListener implements Callback {
    final HomeFragment fragment;

    HomeBroadcastListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        fragment.refreshHelper.showLoading();
        if (!GlobalDataStore.getInstance().isHomeDataMissing()) {
            fragment.refreshWithoutLogin();
            // The check is repeated because refreshWithoutLogin runs between the two checks; data
            // is shown only if the store still holds it.
            if (!GlobalDataStore.getInstance().isHomeDataMissing()) {
                fragment.showHomeData(GlobalDataStore.getInstance().getHomeData());
            }
        } else {
            fragment.loadData(1);
        }
    }
}
