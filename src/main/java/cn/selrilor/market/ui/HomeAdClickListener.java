/*
 * Forwards a click on an advert in the home advert view to HomeFragment.openAdvert.
 */
package cn.selrilor.market.ui;

import cn.selrilor.common.view.adview.AdView.OnItemClickListener;
import cn.selrilor.market.model.Advert;

class HomeAdClickListener implements OnItemClickListener {

	HomeAdClickListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	/**
	 * Fragment whose openAdvert receives every clicked Advert.
	 */
	final HomeFragment fragment;

	@Override
	public void onItemClick(Advert advert) {
		// 打开广告
		fragment.openAdvert(advert);
	}
}
