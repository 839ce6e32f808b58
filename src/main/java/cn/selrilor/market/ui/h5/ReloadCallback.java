/*
 * H5Activity registers this in onStart; each change notification posts message 50, which reloads
 * the page on the main thread.
 */
package cn.selrilor.market.ui.h5;

import cn.selrilor.market.broadcasts.Callback;

class ReloadCallback implements Callback {
	final H5Activity activity;

	ReloadCallback(H5Activity h5Activity) {
		activity = h5Activity;
	}

	@Override
	public void onChanged() {
		activity.handler.sendEmptyMessage(50);
	}
}
