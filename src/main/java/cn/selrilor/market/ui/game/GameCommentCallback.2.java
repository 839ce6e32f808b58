package cn.selrilor.market.ui.game;

import cn.selrilor.market.model.GameComment;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.GameCommentListResponse;

import java.util.List;

class GameCommentCallback implements ResponseListener<GameCommentListResponse> {
	final GameCommentView owner;

	GameCommentCallback(GameCommentView owner) {
		this.owner = owner;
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
	public void onSuccess(GameCommentListResponse response) {
		// A first-page response replaces the list and the statistics. Later pages append to the
		// list.
		if (owner.pager.isFirstPage()) {
			owner.contentLayout.removeAllViews();
			owner.statisticsLayout.removeAllViews();
		}
		List<GameComment> items = null;
		if (response != null && response.getInf() != null) {
			if (response.getInf().getList() != null) {
				items = response.getInf().getList();
				owner.showComments(items);
				// A page shorter than the page size is treated as the last one.
				if (items.size() < owner.pager.getPageSize()) {
					owner.listView.showLoadFinished();
				} else
					owner.listView.showLoadMore();
			}
			// Statistics are built only while the rows are empty, so once per reload and not on
			// every page.
			if(owner.statisticsLayout.getChildCount() == 0){
				owner.updateScoreStatistics(response.getInf().getTotal());
			}
		}

		// 刷新后初始状态
		if (owner.listView.hasContent()) {
			owner.refreshHelper.showRequestFail();
			// items stays null when the response had no list, so loading more is stopped.
			if (items == null)
				owner.listView.showLoadFinished();
		} else
			owner.refreshHelper.showNoNetwork();
		owner.listView.setInvokeSwitch(true);
	}

	@Override
	public void onFinish() {
		owner.listView.setInvokeSwitch(true);
		owner.pager.prevPage();
	}
}
