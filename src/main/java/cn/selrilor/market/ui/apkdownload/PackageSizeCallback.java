/*
 * Collects code sizes for a batch of packages into a shared map, one callback per package. When
 * the activity's shared counter reaches the batch size, it sends the map to the handler as message
 * 801.
 */
package cn.selrilor.market.ui.apkdownload;

import android.content.pm.PackageStats;

import java.util.HashMap;

import cn.selrilor.market.util.CacheSizeCallback;

class PackageSizeCallback implements CacheSizeCallback {

	private final HashMap sizeMap;

	private final int expectedCount;
	private final String packageName;

	final UpgradeAppManageActivity activity;
	
	PackageSizeCallback(UpgradeAppManageActivity activity, HashMap sizeMap, String packageName, int expectedCount) {
		this.activity = activity;
		this.sizeMap = sizeMap;
		this.packageName = packageName;
		this.expectedCount = expectedCount;
	}

	@Override
	public void onCacheSizeReceived(PackageStats stats, boolean succeeded) {
		// Only codeSize is stored, and it is stored whether or not the query succeeded.
		sizeMap.put(packageName, stats.codeSize);
		activity.loadedCount ++;
		// The counter lives on the activity, so with an expected count of 3, the third callback of
		// the batch sends the map once.
		if (expectedCount == activity.loadedCount) {
			activity.handler.sendMessage(activity.handler.obtainMessage(801, sizeMap));
		}
	}
}
