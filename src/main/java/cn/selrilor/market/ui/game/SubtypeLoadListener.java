/*
 * Routes PageLoader results into GameSubtypeListFragment; start and error callbacks do nothing. A
 * success first ends the reload state for that page. It then shows the network error page only if
 * no data came back and the list is empty; when data arrived it passes the games to dispatchData.
 */
package cn.selrilor.market.ui.game;

import cn.selrilor.market.proxy.response.GameInfoListResponse;
import cn.selrilor.market.ui.base.PageLoadCallback;

class SubtypeLoadListener implements PageLoadCallback<GameInfoListResponse> {

    final GameSubtypeListFragment fragment;

    SubtypeLoadListener(GameSubtypeListFragment gameListFragment) {
        this.fragment = gameListFragment;
    }

    @Override
    public void onLoadStart(int page) {

    }

    @Override
    public void onLoadSuccess(int page, GameInfoListResponse data) {
        fragment.finishReload(page);
        // With null data and items already listed, neither branch runs and the rows stay as they
        // are.
        if (data == null && !fragment.hasData()) {
            fragment.showNetworkError();// 错误页面
        } else if (data != null) {
            fragment.dispatchData(page, data.getInf());
        }

    }

    @Override
    public void onLoadError(int page) {

    }

}
