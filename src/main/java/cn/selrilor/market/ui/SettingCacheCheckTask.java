package cn.selrilor.market.ui;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.manager.CacheManager;

/**
 * Checks both the data cache and the image cache, then reports the outcome to the activity's
 * handler.
 */
class SettingCacheCheckTask implements Runnable {

	SettingCacheCheckTask(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	final SettingActivity activity;

	@Override
	public void run() {
		// Either cache being non-empty counts as having a cache; SettingHandler then enables
		// clearCacheItem on 3 and disables it on 4.
		if (CacheManager.getInstance().hasCachedData(activity)
				|| ImageLoader.getInstance().hasCache()) {// 包含缓存
			activity.handler.sendEmptyMessage(3);
		} else {
			activity.handler.sendEmptyMessage(4);
		}
	}

}
