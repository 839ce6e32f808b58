/*
 * Page-load callback for GiftSearchFragment that sizes the fragment's root view and shows search
 * results. Before the first load, adjustListHeight fixes the root height to the screen height
 * minus a px100_dip bar and the status bar, and hasLayoutSet makes this happen once per fragment.
 * On success the callback ends the reload. It then either shows a no-results message quoting the
 * typed keyword or makes the list visible and passes the items to dispatchData.
 */
package cn.selrilor.market.ui.gift;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import cn.selrilor.common.util.DensityUtil;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.response.GameInfoListResponse;
import cn.selrilor.market.ui.base.PageLoadCallback;

class GiftSearchCallback implements PageLoadCallback<GameInfoListResponse> {
	final GiftSearchFragment owner;

	GiftSearchCallback(GiftSearchFragment fragment) {
		owner = fragment;
	}

	private void adjustListHeight(){
		if (!owner.hasLayoutSet) {
			Resources resources = owner.context.getResources();
			int[] screenSize = DensityUtil
					.getScreenSize((Activity) owner.context);
			// Example: a 1920 px screen, a 100 px bar and a 50 px status bar give a root that is
			// 1770 px high.
			int height = screenSize[1]
					- resources
							.getDimensionPixelSize(R.dimen.px100_dip)
					- DensityUtil.getStatusBarHeight(owner.context);
			owner.rootView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, height));
			owner.hasLayoutSet = true;
		}
	}
	@Override
	public void onLoadStart(int reqPage) {
		adjustListHeight();
	}

	@Override
	public void onLoadSuccess(int page, GameInfoListResponse model) {
		owner.finishReload(page);
		
		adjustListHeight();

		if (model == null || model.getInf() == null || model.getInf().size() == 0) {
			// Empty pages after earlier results skip the message and still go to dispatchData.
			if(!owner.hasData()){
				owner.showMessage(String.format(owner.context.getString(R.string.no_search_data_label), owner.searchEdit.getText()));
				return;
			}
		}
		// The list starts hidden in initView and is made visible only here.
		owner.listView.setVisibility(View.VISIBLE);
		owner.dispatchData(page, model != null ? model.getInf() : null);
	}

	@Override
	public void onLoadError(int page) {

	}
}
