/*
 * Stores the home data from a successful request in GlobalDataStore; it does not navigate.
 */
package cn.selrilor.market.ui;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.HomeDataResponse;
import cn.selrilor.market.store.GlobalDataStore;

class SplashHomeDataCallback implements ResponseListener<HomeDataResponse> {


	SplashHomeDataCallback(SplashActivity splashActivity) {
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
	public void onSuccess(HomeDataResponse data) {

		// Only success writes; errors leave the stored home data as it was.
		GlobalDataStore.getInstance().updateHomeData(data);
	}
}
