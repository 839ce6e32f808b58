package cn.selrilor.market.ui.apkdownload;

import cn.selrilor.market.proxy.response.GameInfoListResponse;
import cn.selrilor.market.ui.base.PageLoadCallback;
import cn.selrilor.market.ui.base.PageLoader;

class GameInfoLoadCallback implements PageLoadCallback<GameInfoListResponse>{
	

	final UpgradeAppManageActivity activity;
	
	GameInfoLoadCallback(UpgradeAppManageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLoadStart(int reason) {
	}

	@Override
	public void onLoadSuccess(int reason, GameInfoListResponse response) {
		// The old list is emptied before the response replaces it.
		if (activity.gameInfos != null) {
			activity.gameInfos.clear();
		}

		activity.listController.finishReload(reason);
		// A null response, a null list, or a list with nothing to upgrade all fall through to the
		// network error view.
		if (response != null) {
			if (response.getInf() != null) {
				activity.gameInfos = response.getInf();
				activity.downloadManager.setUpgradeData(activity.gameInfos.size());
				activity.listController.onListLoaded(activity.gameInfos);

				// Only a non-empty upgrade list shows the total size, refreshes the title and skips
				// the error view.
				if (activity.listController.getUpgradeCount() > 0) {
					// 显示总共可升级多少个软件及更新总大小
					activity.loadPackageSizes(activity.filterAvailable(activity.gameInfos));
					activity.refreshTitle();
					return;
				}
			} else {
				activity.downloadManager.setUpgradeData(0);
			}
		}

		activity.listController.showNetworkError();
	
	}

	/**
	 * A failed first page ends the refresh; a failed later page ends the load-more.
	 */
	@Override
	public void onLoadError(int reason) {
		if (reason == PageLoader.FIRST) {
			activity.listController.finishRefresh(reason);
		} else {
			activity.listController.finishLoadMore(reason);
		}
	}
	
}
