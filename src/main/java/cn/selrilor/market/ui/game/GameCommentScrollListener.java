/*
 * Links the scroll view's load-more event to GameCommentView. It advances the pager first, because
 * requestComments reads the page number from that pager.
 */
package cn.selrilor.market.ui.game;

import cn.selrilor.common.view.scroll.OnScrollLoadListener;

class GameCommentScrollListener implements OnScrollLoadListener {
	final GameCommentView owner;

	GameCommentScrollListener(GameCommentView owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadMore() {
		owner.pager.nextPage();
		owner.requestComments();
	}
}
