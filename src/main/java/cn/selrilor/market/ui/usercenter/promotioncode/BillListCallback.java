/*
 * Feeds pages of a bill list into a BillListView. Each success ends the reload indicator and
 * appends any non-empty page, then shows the list if it holds anything at all and the network
 * error view otherwise. Start and error events do nothing.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import cn.selrilor.market.proxy.response.BillListResponse;
import cn.selrilor.market.ui.base.PageLoadCallback;

/**
 * 账单列表加载回调
 *
 */
class BillListCallback implements PageLoadCallback<BillListResponse> {
    final BillListView billView;

    BillListCallback(BillListView myGameClosedView) {
        this.billView = myGameClosedView;
    }

    @Override
    public void onLoadStart(int tagId) {
    }

    @Override
    public void onLoadSuccess(int tagId, BillListResponse response) {
        billView.finishReload(tagId);
        if (response != null && response.getInf().size() > 0) {
            billView.onMoreLoaded(response.getInf());
        }

        if (billView.hasData()) {
            billView.showContent();
        } else {
            billView.showNetworkError();
        }
    }

    @Override
    public void onLoadError(int tagId) {
    }
}
