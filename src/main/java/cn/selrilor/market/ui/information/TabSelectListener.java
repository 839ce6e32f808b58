/*
 * On tab selection, refreshes that tab's list only if it still reports loading. Indexes 0, 1 and 2
 * map to information, activities and topics.
 */
package cn.selrilor.market.ui.information;

import cn.selrilor.common.view.indicatorview.OnTabSelectedListener;

class TabSelectListener implements OnTabSelectedListener {
	final InformationActivity	activity;
	
	TabSelectListener(InformationActivity activity){
	  this.activity = activity;
	}

	@Override
	public void onTabSelected(int tabIndex) {
		// Any other index does nothing.
		if (tabIndex == 0 && activity.informationFragment.isLoading()) {
			activity.informationFragment.onRefresh();
		} else if (tabIndex == 1 && activity.activityFragment.isLoading()) {
			activity.activityFragment.onRefresh();
		} else if (tabIndex == 2 && activity.topicFragment.isLoading()) {
			activity.topicFragment.onRefresh();
		}
	}
	
}
