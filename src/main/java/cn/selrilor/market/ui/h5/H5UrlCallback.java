/*
 * Saves fetched config into H5Prefs, then has H5Activity load its page; on error it loads using
 * whatever was stored before.
 */
package cn.selrilor.market.ui.h5;

import android.text.TextUtils;

class H5UrlCallback implements H5ConfigCallback {

	final H5Activity activity;

	H5UrlCallback(H5Activity h5Activity) {
		activity = h5Activity;
	}

	@Override
	public void onError() {
		activity.handler.sendEmptyMessage(50);
	}

	@Override
	public void onLoaded(H5Config config) {
		// Null or empty values keep the earlier stored entry; splashUrl and gameUrlLabel are not
		// stored.
		if (!TextUtils.isEmpty(config.homeUrl)) {
			H5Prefs.setMainUrl(activity,
					config.homeUrl);
		}
		if (!TextUtils.isEmpty(config.gameIndexPath)) {
			H5Prefs.setGameUrlIdentify(activity,
					config.gameIndexPath);
		}
		if (!TextUtils.isEmpty(config.indexPath)) {
			H5Prefs.setBakeUrlIdentify(activity,
					config.indexPath);
		}
		activity.handler.sendEmptyMessage(50);
	}
}
