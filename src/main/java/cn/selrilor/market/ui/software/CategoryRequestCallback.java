/*
 * Receives the results of the category request for a GameCategoryFragment and updates the
 * fragment's state view and its shared loaded flag through package-private fields.
 */
package cn.selrilor.market.ui.software;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.GameCategoryResponse;

class CategoryRequestCallback implements ResponseListener<GameCategoryResponse> {
    final GameCategoryFragment owner;

    CategoryRequestCallback(GameCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.stateManager.showError();
    }

    @Override
    public void onError(int code, String message) {
        owner.stateManager.showError();
    }

    @Override
    public void onSuccess(GameCategoryResponse response) {
        // loaded is set before the list is shown so that later refresh() calls can redraw the
        // adapter instead of requesting again.
        owner.loaded = true;
        owner.showCategories(response);
    }

    @Override
    public void onFinish() {
        owner.stateManager.hideLoading();
    }
}
