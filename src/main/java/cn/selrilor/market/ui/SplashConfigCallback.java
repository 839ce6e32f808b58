/*
 * On a successful config request, cancels the splash handler's pending message 1, stores the
 * config and opens home.
 */
package cn.selrilor.market.ui;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.ConfigInfoResponse;
import cn.selrilor.market.store.GlobalDataStore;

class SplashConfigCallback implements ResponseListener<ConfigInfoResponse> {

	SplashConfigCallback(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	final SplashActivity activity;

	@Override
	public void onError(int code, String msg) {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(ConfigInfoResponse data) {

		// Removing the message before navigating keeps it from firing after the move to home.
		activity.handler.removeMessages(1);
		GlobalDataStore.getInstance().updateInitConfig(data);
		activity.navigateToHome();

	}
}
