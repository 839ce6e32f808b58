package cn.selrilor.market.ui.mywallet;

import cn.selrilor.market.util.LoginSuccessListener;

class MyWalletListener implements LoginSuccessListener {

	/** 所持有的上层对象引用 */
	final MyWalletActivity owner;

	MyWalletListener(MyWalletActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess() {

		// After login, the wallet is reloaded before the wallet view is shown.
		this.owner.loadWallet();

		this.owner.showWallet();

	}
}
