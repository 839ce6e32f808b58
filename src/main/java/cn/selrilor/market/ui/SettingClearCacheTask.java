/*
 * Clears both caches, queues the finish toast and then checks the cache size again.
 */
package cn.selrilor.market.ui;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.manager.CacheManager;

class SettingClearCacheTask implements Runnable {

	SettingClearCacheTask(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	final SettingActivity activity;

	@Override
	public void run() {
		CacheManager.getInstance().clearCache(activity);
		ImageLoader.getInstance().clearCache();
		activity.handler.sendEmptyMessage(1);
		// This check runs after both clears, so it sees the emptied caches.
		activity.checkCacheSize();// 显示状态
	}

}
