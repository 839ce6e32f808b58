/*
 * Handles the paged gift-list response for GameGiftView. On success a first page clears the old
 * rows, the gifts are shown, and the load-more footer is set by comparing the count with the page
 * size. updateListState then chooses the empty or content state. Every callback switches the
 * scroll view's load trigger back on.
 */
package cn.selrilor.market.ui.game;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.GiftGameResponse;

class GiftGameCallback implements ResponseListener<GiftGameResponse> {
	final GameGiftView owner;

	GiftGameCallback(GameGiftView owner) {
		this.owner = owner;
	}

	private void updateListState() {
		// An empty list shows the empty state. Otherwise paging stops if this response
		// carried no gifts.
		if (!owner.listView.hasContent()) {
			owner.refreshHelper.showEmpty();
		} else {
			owner.refreshHelper.showContent();
			if (owner.gifts == null)
				owner.listView.showLoadFinished();
		}
	}

	@Override
	public void onStart() {
		owner.listView.setInvokeSwitch(true);
		owner.pager.prevPage();
	}

	@Override
	public void onError(int errCode, String errMsg) {
		owner.listView.setInvokeSwitch(true);
		owner.pager.prevPage();
	}

	@Override
	public void onSuccess(GiftGameResponse response) {
		// Reset first, so a response without gifts leaves gifts null, which updateListState reads.
		owner.gifts = null;
		if (owner.pager.isFirstPage()) {
			owner.clearGiftViews();
		}

		if (response != null && response.getInf() != null && response.getInf().getGifts() != null) {
			owner.gifts = response.getInf().getGifts();
			boolean refresh = owner.pager.isFirstPage();
			owner.showGifts(owner.gifts, refresh);
			// Fewer items than the page size marks the last page, e.g. 9 of 15 shows finished,
			// while exactly 15 keeps load-more on.
			if (owner.gifts.size() < owner.pager.getPageSize()) {
				owner.listView.showLoadFinished();
			} else
				owner.listView.showLoadMore();
		}

		// 刷新后初始状态
		updateListState();
		owner.listView.setInvokeSwitch(true);
	}

	@Override
	public void onFinish() {
		owner.listView.setInvokeSwitch(true);
		owner.pager.prevPage();
	}
}
