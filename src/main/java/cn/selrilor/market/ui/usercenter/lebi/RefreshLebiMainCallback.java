package cn.selrilor.market.ui.usercenter.lebi;

/**
 * Refreshes the main lebi screen's balance whenever a task refresh is signalled, such as after
 * gold syncs.
 */
class RefreshLebiMainCallback implements TaskRefreshListener {
    final LebiMainActivity activity;

    RefreshLebiMainCallback(LebiMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.view.refreshBalance();
    }
}
