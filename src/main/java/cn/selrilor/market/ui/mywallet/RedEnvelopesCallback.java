/*
 * Applies a wallet response to the red packet page. The top area is shown and filled with the used
 * red packet count and the balance, and the usage dialog's right button is made visible.
 */
package cn.selrilor.market.ui.mywallet;

import android.content.Context;
import android.view.View;

import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.WalletResponse;

class RedEnvelopesCallback extends ToastErrorListener<WalletResponse> {

	/**
	 * 所持有的上层对象引用
	 */
	final RedEnvelopesActivity owner;

	RedEnvelopesCallback(RedEnvelopesActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(int errCode, String errString) {
		super.onError(errCode, errString);

		// The top area is shown on error as well, after the superclass toast.
		this.owner.listPage.showTopContent();
	}

	@Override
	public void onSuccess(WalletResponse response) {
		if (response == null) {
			return;
		}

		// 找到钱包数据
		this.owner.wallet = response.getInf();
		if (this.owner.wallet != null) {
			this.owner.listPage.showTopContent();
			// 已使用的红包数量
			this.owner.listPage.setUseMethodText(this.owner.wallet
					.getRedpackeds_used());
			// 钱包余额
			this.owner.listPage.setTotal(this.owner.wallet.getWallet());

			this.owner.listPage.getUseMethod().setRightButtonVisibility(
					View.VISIBLE);
		}
	}

	@Override
	public void onFinish() {

	}
}
