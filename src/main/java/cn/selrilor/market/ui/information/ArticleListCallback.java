/*
 * Receives article list load results for an ArticleListFragment and chooses between dispatching
 * new data, keeping the current list and showing the network error screen.
 */
package cn.selrilor.market.ui.information;

import cn.selrilor.market.proxy.response.ArticleListResponse;
import cn.selrilor.market.ui.base.PageLoadCallback;

class ArticleListCallback implements PageLoadCallback<ArticleListResponse> {
    final ArticleListFragment owner;

    ArticleListCallback(ArticleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadStart(int requestId) {
    }

    @Override
    public void onLoadSuccess(int requestId, ArticleListResponse response) {
        // finishReload runs on every success callback, even when the response is null.
        owner.finishReload(requestId);

        if (response == null && !owner.hasData()) {
            owner.showNetworkError();
            return;
        }

        // A failed request while data is already shown keeps the current list.
        if (response != null) {
            owner.dispatchData(requestId, response.getInf());
        }
    }

    @Override
    public void onLoadError(int requestId) {
        // Error callbacks show the error screen only when nothing is listed yet, and they do not
        // call finishReload.
        if (!owner.hasData()) {
            owner.showNetworkError();
        }
    }
}
