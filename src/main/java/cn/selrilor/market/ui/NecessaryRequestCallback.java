/*
 * Maps the essentials request's lifecycle events to the states of activity.page.
 */
package cn.selrilor.market.ui;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.NecessaryResponse;

class NecessaryRequestCallback implements ResponseListener<NecessaryResponse> {

	NecessaryRequestCallback(NecessaryActivity necessaryActivity) {
		activity = necessaryActivity;
	}
	
	final NecessaryActivity activity;

	@Override
	public void onError(int errCode, String action) {
		activity.page.showEmpty();
	}

	@Override
	public void onFinish() {
		activity.page.showLoading();
	}

	@Override
	public void onStart() {
		activity.page.showEmpty();
	}

	@Override
	public void onSuccess(NecessaryResponse data) {
		// The page itself checks data, showing the error view when it is null or holds no groups.
		activity.page.showResponse(data);
	}
}
