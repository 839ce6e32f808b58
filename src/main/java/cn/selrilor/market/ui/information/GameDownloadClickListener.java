/*
 * Forwards clicks on a game row's ProcessButton to the page's shared download controller and
 * ignores clicks on any other view type.
 */
package cn.selrilor.market.ui.information;

import android.view.View;

import cn.selrilor.common.view.ProcessButton;

/**
 * 游戏下载监听器
 */
class GameDownloadClickListener implements View.OnClickListener {
    final ArticleInfoView owner;

    GameDownloadClickListener(ArticleInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ProcessButton) {
            owner.downloadHelper.onClick((ProcessButton) v);
        }
    }
}
