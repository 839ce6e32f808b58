/*
 * Pull-to-refresh hook that asks the upgrade screen's page loader to load again from page 1.
 */
package cn.selrilor.market.ui.apkdownload;

import cn.selrilor.market.ui.base.RefreshListener;

class ListRefreshListener implements RefreshListener {


	final UpgradeAppManageActivity activity;
	
	ListRefreshListener(UpgradeAppManageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageLoader.load(1);
	}

}
