/*
 * When a broadcast reports a change, puts the red packet list page into its success state and
 * reloads the wallet data.
 */
package cn.selrilor.market.ui.mywallet;

import cn.selrilor.market.broadcasts.Callback;

/**
 * 广播回调监听器，刷新列表状态并重新加载钱包数据
 */
class RedEnvelopesBroadcastListener implements Callback {

	final RedEnvelopesActivity owner;

	RedEnvelopesBroadcastListener(RedEnvelopesActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged() {

		this.owner.listPage.showSuccess();

		this.owner.loadWallet();
	}
}
