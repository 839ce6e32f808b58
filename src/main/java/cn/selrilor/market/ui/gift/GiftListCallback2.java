/*
 * Page-load callback for GiftListFragment: on success it ends the reload state, then shows the
 * empty view when an empty page arrives and nothing is listed yet, or else hands the items to
 * dispatchData.
 */
package cn.selrilor.market.ui.gift;

import cn.selrilor.market.proxy.response.GameInfoListResponse;
import cn.selrilor.market.ui.base.PageLoadCallback;

class GiftListCallback2 implements PageLoadCallback<GameInfoListResponse> {
	final GiftListFragment owner;

	GiftListCallback2(GiftListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onLoadStart(int reqPage) {

	}

	@Override
	public void onLoadSuccess(int page, GameInfoListResponse model) {
		owner.finishReload(page);
		// An empty page after earlier pages still reaches dispatchData, with null or an empty
		// list.
		if (model == null || model.getInf() == null || model.getInf().size() == 0) {
			if(!owner.hasData()){
				owner.showEmpty2();
				return;
			}
		}
		owner.dispatchData(page, model != null ? model.getInf() : null);
	}

	@Override
	public void onLoadError(int page) {

	}
}
