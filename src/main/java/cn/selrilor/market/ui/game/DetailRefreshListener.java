/*
 * Broadcast callback that, on each change notification, asks the presenter of the
 * GameDetailActivity it was built with to refresh.
 */
package cn.selrilor.market.ui.game;

import cn.selrilor.market.broadcasts.Callback;

class DetailRefreshListener implements Callback {
    final GameDetailActivity activity;

    DetailRefreshListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.presenter.refresh();
    }
}
