/*
 * Feeds LebiLogView with loaded log pages, and dispatches data only while the view is still empty.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import cn.selrilor.market.proxy.response.LebiLogListResponse;
import cn.selrilor.market.ui.base.PageLoadCallback;

class LebiLogCallback implements PageLoadCallback<LebiLogListResponse> {
    final LebiLogView logView;

    LebiLogCallback(LebiLogView logView) {
        this.logView = logView;
    }

    @Override
    public void onLoadStart(int page) {
    }

    @Override
    public void onLoadSuccess(int page, LebiLogListResponse resp) {
        logView.finishReload(page);
        if (resp == null && !logView.hasData()) {
            logView.showNetworkError();
        } else if (!logView.hasData()) {
            logView.loading = true;
            logView.dispatchData(page, resp.getInf());
        }
    }

    @Override
    public void onLoadError(int page) {
    }
}
