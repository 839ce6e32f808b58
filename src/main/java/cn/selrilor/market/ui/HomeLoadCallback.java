/*
 * Handles a home page response for HomeFragment, where mode 1 means pull refresh and any other
 * value means load-more. onStart, onError and onFinish follow one pattern: step the pager back,
 * end the refresh or load-more indicator, then show an error state if the store has no home data,
 * or redraw from the store on the initial load. onSuccess stores the data and rebuilds on refresh,
 * or appends on load-more. Whichever callback runs first clears initialLoad, so only that callback
 * can trigger the cached redraw.
 */
package cn.selrilor.market.ui;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.HomeDataResponse;
import cn.selrilor.market.store.GlobalDataStore;

/**
 * 主页加载回调
 */
class HomeLoadCallback implements ResponseListener<HomeDataResponse> {
    private final int mode;
    final HomeFragment fragment;

    HomeLoadCallback(HomeFragment fragment, int i) {
        this.fragment = fragment;
        mode = i;
    }

    @Override
    public void onStart() {
        fragment.pager.prevPage();
        if (mode == 1) {
            fragment.refreshLayout.refreshFinish(2);
        } else {
            fragment.refreshLayout.loadMoreFinish(2);
        }
        if (GlobalDataStore.getInstance().isHomeDataMissing()) {
            fragment.refreshHelper.showError();
        } else if (fragment.initialLoad) {
            fragment.refreshWithoutLogin();
            if (!GlobalDataStore.getInstance().isHomeDataMissing()) {
                fragment.showHomeData(GlobalDataStore.getInstance().getHomeData());
            }
        }
        if (fragment.initialLoad) {
            fragment.initialLoad = false;
        }
    }

    @Override
    public void onError(int errorCode, String errorInfo) {
        fragment.pager.prevPage();
        if (mode == 1) {
            fragment.refreshLayout.refreshFinish(1);
        } else {
            fragment.refreshLayout.loadMoreFinish(1);
        }
        if (GlobalDataStore.getInstance().isHomeDataMissing()) {
            fragment.refreshHelper.showError();
        } else if (fragment.initialLoad) {
            fragment.refreshWithoutLogin();
            if (!GlobalDataStore.getInstance().isHomeDataMissing()) {
                fragment.showHomeData(GlobalDataStore.getInstance().getHomeData());
            }
        }
        if (fragment.initialLoad) {
            fragment.initialLoad = false;
        }
    }

    @Override
    public void onSuccess(HomeDataResponse t) {
        if (fragment.initialLoad) {
            fragment.initialLoad = false;
        }
        if (mode == 1) {
            fragment.refreshLayout.refreshFinish(0);
            // Only the refresh path writes to GlobalDataStore. Old game views and child views are
            // cleared before updateContent, so the new page does not stack below the old one.
            GlobalDataStore.getInstance().updateHomeData(t);
            if (!GlobalDataStore.getInstance().isHomeDataMissing()) {
                fragment.refreshWithoutLogin();
                if (!(fragment.gameViews == null)) {
                    fragment.gameViews.clear();
                }
                fragment.contentLayout.removeAllViews();
                fragment.updateContent(t.getInf());
                if (fragment.started) {
                    fragment.started = false;
                }
            } else {
                // The store still reports data missing after the update, so the empty state
                // replaces the content.
                fragment.refreshHelper.showEmpty();
            }
        } else {
            fragment.refreshLayout.loadMoreFinish(0);
            // Load-more adds to the existing views without clearing them or touching the store.
            fragment.updateContent(t.getInf());
        }
    }

    @Override
    public void onFinish() {
        fragment.pager.prevPage();
        if (mode == 1) {
            fragment.refreshLayout.refreshFinish(1);
        } else {
            fragment.refreshLayout.loadMoreFinish(1);
        }
        if (GlobalDataStore.getInstance().isHomeDataMissing()) {
            // onStart and onError show the generic error view, but onFinish shows the network
            // error view when nothing is cached.
            fragment.refreshHelper.showNetworkError();
        } else if (fragment.initialLoad) {
            fragment.refreshWithoutLogin();
            if (!GlobalDataStore.getInstance().isHomeDataMissing()) {
                fragment.showHomeData(GlobalDataStore.getInstance().getHomeData());
            }
        }
        if (fragment.initialLoad) {
            fragment.initialLoad = false;
        }
    }
}
