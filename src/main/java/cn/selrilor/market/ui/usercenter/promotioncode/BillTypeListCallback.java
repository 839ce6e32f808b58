/*
 * Receives pages for a BillTypeListView. The start event ends any load-more indicator. A success
 * ends the reload indicator, appends a non-empty page, and shows the list when it holds data or
 * the network error view when it is still empty. Errors are ignored.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import cn.selrilor.market.proxy.response.BillListResponse;
import cn.selrilor.market.ui.base.PageLoadCallback;

/**
 * 账单列表加载回调
 *
 */
class BillTypeListCallback implements PageLoadCallback<BillListResponse> {
    final BillTypeListView typeView;

    BillTypeListCallback(BillTypeListView typeView) {
        this.typeView = typeView;
    }

    @Override
    public void onLoadStart(int tagId) {
        typeView.finishLoadMore(tagId);
    }

    @Override
    public void onLoadSuccess(int tagId, BillListResponse response) {
        typeView.finishReload(tagId);
        typeView.finishReload(tagId);
        if (response != null && response.getInf().size() > 0) {
            typeView.onMoreLoaded(response.getInf());
        }

        if (typeView.hasData()) {
            typeView.showContent();
        } else {
            typeView.showNetworkError();
        }
    }

    @Override
    public void onLoadError(int tagId) {
    }
}
