/*
 * After a task is reported, reloads the download list so DownloadListCallback rebuilds the view
 * and the pending packages.
 */
package cn.selrilor.market.ui.usercenter.lebi;

class RefreshDownloadCallback implements TaskRefreshListener {
    final LebiDownloadTaskActivity activity;

    RefreshDownloadCallback(LebiDownloadTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loader.refresh();
    }
}
