/*
 * Receives each page of a game's gift list for GiftListView. Every reply first ends the reload
 * state for its page. A reply with a payload adopts the server's game into the activity's header,
 * adapter, operation bar and title bar when present, then hands the page's gifts to the list. A
 * reply without a payload shows the network error view, and start and error events are ignored.
 */
package cn.selrilor.market.ui.gift;

import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.proxy.response.GiftGameResponse;
import cn.selrilor.market.ui.base.PageLoadCallback;

class GiftListCallback implements PageLoadCallback<GiftGameResponse> {
	final GiftListView listView;

	GiftListCallback(GiftListView listView) {
		this.listView = listView;
	}

	@Override
	public void onLoadStart(int page) {
	}
	@Override
	public void onLoadSuccess(int page, GiftGameResponse result) {
		listView.finishReload(page);
		if (result != null && result.getInf() != null) {
			if (result.getInf() != null && result.getInf().getGame() != null) {
				listView.activity.gameInfo = result.getInf().getGame();
				listView.activity.bindGameHeader(listView.activity.gameInfo,
						listView.activity.headerView);
				if (listView.activity.gameInfo != null) {
					listView.activity.giftAdapter
							.setGameInfo(listView.activity.gameInfo);
					GameInfo gameInfo = listView.activity.gameInfo;
					gameInfo.setGid(listView.activity.gameInfo.getGid());
					listView.activity.operationBar.show();
					listView.activity.operationBar.bindGame(gameInfo);
					listView.activity.titleBar4.bind(listView.activity.gameInfo);
					listView.activity.titleBar4.showButtons();
				}
			}
			listView.dispatchData(page, result.getInf().getGifts());
		} else {
			listView.showNetworkError();
		}
	}
	@Override
	public void onLoadError(int page) {
	}
}
