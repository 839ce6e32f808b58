/*
 * Stores a received wallet on CouponsActivity and posts UpdateWalletRunnable to the activity's
 * handler, so the panel updates run on that handler's thread. A null response or payload changes
 * nothing.
 */
package cn.selrilor.market.ui.mywallet;

import android.content.Context;

import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.WalletResponse;

/**
 * 钱包数据接口请求返回监听
 */
class WalletCallback extends ToastErrorListener<WalletResponse> {

	final CouponsActivity owner;

	WalletCallback(CouponsActivity owner, Context context) {
		super(context);

		this.owner = owner;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(WalletResponse response) {
		if (response == null) {
			return;
		}

		if (response.getInf() != null) {
			this.owner.wallet = response.getInf();
			this.owner.handler.post(new UpdateWalletRunnable(this));
		}
	}

	@Override
	public void onFinish() {

	}
}
