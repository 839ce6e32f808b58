/*
 * Lets the gift page ask for a refresh: each onRefresh call is passed straight to the helper's
 * infoPanel.performOperation.
 */
package cn.selrilor.market.ui.game;

import cn.selrilor.market.util.DownloadRefreshListener;

class GameDetailsCallback implements DownloadRefreshListener {

    final GameDetailsHelper  owner;

    GameDetailsCallback(GameDetailsHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.infoPanel.performOperation();
    }
}
