/*
 * Receives each page of the download-task list for LebiDownloadTaskActivity, forwards it to the
 * view and rebuilds the activity's pendingPackages from it.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import java.util.ArrayList;
import java.util.List;

import cn.selrilor.market.model.LebiDownload;
import cn.selrilor.market.proxy.response.LebiDownloadListResponse;
import cn.selrilor.market.ui.base.PageLoadCallback;

class DownloadListCallback implements PageLoadCallback<LebiDownloadListResponse> {
    final LebiDownloadTaskActivity activity;

    DownloadListCallback(LebiDownloadTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart(int page) {
    }

    @Override
    public void onLoadSuccess(int page, LebiDownloadListResponse resp) {
        // finishReload runs first for every outcome, including a null response.
        activity.view.finishReload(page);
        // A network error is shown only while nothing is displayed, and every non-null
        // response is dispatched.
        if (resp == null && !activity.view.hasData()) {
            activity.view.showNetworkError();
        } else if (resp != null) {
            activity.view.dispatchData(page, resp.getInf());
            // pendingPackages is created lazily and then cleared, so it reflects only the latest
            // non-null response; a null item list leaves it empty.
            if (activity.pendingPackages == null) {
                activity.pendingPackages = new ArrayList<String>();
            }
            List<LebiDownload> list = resp.getInf();
            activity.pendingPackages.clear();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    // Only items whose complete value is 0 are kept; for complete values 0, 1, 0,
                    // two package names are collected.
                    if (list.get(i).getComplete() == 0) {
                        activity.pendingPackages.add(list.get(i).getPackagename());
                    }
                }
            }
        }
    }

    @Override
    public void onLoadError(int page) {
    }
}
