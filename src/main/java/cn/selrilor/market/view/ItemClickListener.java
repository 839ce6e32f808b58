/*
 * Forwards a click on a game row to the owning GameGroupView's listener, which is read at click
 * time, and passes the GameInfo captured when the row was built.
 */
package cn.selrilor.market.view;

import android.view.View;

import cn.selrilor.market.model.GameInfo;

class ItemClickListener implements View.OnClickListener {

    private final GameInfo info;

    final GameItemViewFactory factory;

    ItemClickListener(GameItemViewFactory factory, GameInfo info) {
        this.factory = factory;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        factory.owner.clickListener.onGameClick(info);
    }
}
