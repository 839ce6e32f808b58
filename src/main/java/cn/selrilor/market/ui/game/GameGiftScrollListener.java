/*
 * Advances GameGiftView's pager on load-more and then requests gifts, because requestGifts reads
 * the page from that pager.
 */
package cn.selrilor.market.ui.game;

import cn.selrilor.common.view.scroll.OnScrollLoadListener;

class GameGiftScrollListener implements OnScrollLoadListener {
	final GameGiftView owner;

	GameGiftScrollListener(GameGiftView owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadMore() {
		owner.pager.nextPage();
		owner.requestGifts();
	}
}
