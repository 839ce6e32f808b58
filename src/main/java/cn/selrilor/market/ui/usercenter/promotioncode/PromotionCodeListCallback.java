/*
 * Applies a loaded promotion-code page to the activity's list page. The list is shown when the
 * response has codes or the page already holds data, and the network error view otherwise. A
 * non-null response is passed to onListLoaded even when its list is empty or null, as long as the
 * page already has data.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import cn.selrilor.market.proxy.response.PromotionCodeListResponse;
import cn.selrilor.market.ui.base.PageLoadCallback;

/**
 * 优惠码列表加载回调
 *
 */
class PromotionCodeListCallback implements PageLoadCallback<PromotionCodeListResponse> {
    final PromotionCodeActivity activity;

    PromotionCodeListCallback(PromotionCodeActivity promotionCodeActivity) {
        this.activity = promotionCodeActivity;
    }

    @Override
    public void onLoadStart(int tagId) {
    }

    @Override
    public void onLoadSuccess(int tagId, PromotionCodeListResponse response) {
        activity.contentView.finishReload(tagId);
        if (response != null && response.getInf() != null && response.getInf().size() != 0 ||
                activity.contentView.hasData()) {
            if (response != null) {
                activity.contentView.onListLoaded(response.getInf());
            }
            activity.contentView.showContent();
        } else {
            activity.contentView.showNetworkError();
        }
    }

    @Override
    public void onLoadError(int tagId) {
    }
}
