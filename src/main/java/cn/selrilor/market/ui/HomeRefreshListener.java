package cn.selrilor.market.ui;

import cn.selrilor.market.view.OnReloadListener;

/**
 * 主页重新加载监听
 */
class HomeRefreshListener implements OnReloadListener {
    final HomeFragment fragment;

    HomeRefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        // Loading shows first so there is feedback while reload runs.
        fragment.refreshHelper.showLoading();
        fragment.reload();
    }
}
