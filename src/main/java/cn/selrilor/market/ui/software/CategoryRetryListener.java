/*
 * Restarts the category request when the page's load listener fires, by calling loadCategories on
 * the owning fragment.
 */
package cn.selrilor.market.ui.software;

import cn.selrilor.market.ui.base.RefreshListener;

class CategoryRetryListener implements RefreshListener {
    final GameCategoryFragment owner;

    CategoryRetryListener(GameCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadCategories();
    }
}
