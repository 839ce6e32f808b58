/*
 * Creates each game row for GridFiller by asking the owner's adapter for a fresh view and
 * recording it in the owner's itemViews. If the owner already has a click listener, it also
 * attaches a click handler that carries that row's GameInfo.
 */
package cn.selrilor.market.view;

import android.view.View;

import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.util.ItemViewFactory;

class GameItemViewFactory implements ItemViewFactory<GameInfo> {

    final GameGroupView owner;

    GameItemViewFactory(GameGroupView owner) {
        this.owner = owner;
    }

    @Override
    public View createView(int position, GameInfo info) {

        View itemView = owner.adapter.getView(position, null, null);
        owner.itemViews.add(itemView);

        if (owner.clickListener != null) {
            itemView.setOnClickListener(new ItemClickListener(this, info));
        }
        return itemView;
    }
}
