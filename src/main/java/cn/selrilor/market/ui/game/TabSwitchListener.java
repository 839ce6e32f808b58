package cn.selrilor.market.ui.game;

import cn.selrilor.common.view.indicatorview.OnTabSelectedListener;

/** used to responde tab switch events */
class TabSwitchListener implements OnTabSelectedListener {

    final GameDetailsHelper  owner;

    TabSwitchListener(GameDetailsHelper owner) {
        this.owner = owner;
    }

    /**
     * Positions follow the order tabs were added: 0 is details and 1 is comments. Without a gift
     * tab the strategy tab takes position 2, which is why the else branch falls back to
     * strategyScroll.
     */
    @Override
    public void onTabSelected(int position) {
        // update the operationpanel
        if (position == 0) {
            owner.infoPanel.showOperationButton();
            // switch to the scrollview adapted to child
            owner.slidingTop.setScrollView(owner.detailsScroll);
        } else if (position == 1) {
            owner.infoPanel.showCommentButton();
            // switch to the scrollview adapted to child
            owner.slidingTop.setScrollView(owner.commentScroll);
        } else {
            // If no matching scroll view exists yet, the sliding top keeps its previous scroll
            // view.
            if (owner.giftBagPage != null && position == 2 && owner.giftScroll != null) {
                // switch to the scrollview adapted to child
                owner.slidingTop.setScrollView(owner.giftScroll);
            } else if (owner.raidersPage != null && owner.strategyScroll != null) {
                // switch to the scrollview adapted to child
                owner.slidingTop.setScrollView(owner.strategyScroll);
            }
            owner.infoPanel.showOperationButton();
        }
    }
}
