/*
 * Retry action for the home page that shows the loading state first and then starts the fragment's
 * refresh.
 */
package cn.selrilor.market.ui;

import cn.selrilor.market.view.OnActionListener;

/**
 * 主页重新加载监听
 */
class HomeRefreshListener implements OnActionListener {
    final HomeFragment fragment;

    HomeRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.refreshHelper.showLoading();
        fragment.onRefresh();
    }
}
