/*
 * Appends each page of red packets to the owner's list adapter. The top area is shown once rows
 * exist, and pagination is closed with a footer when the pager reports a short page.
 */
package cn.selrilor.market.ui.mywallet;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.RedEnvelopesResponse;

class RedEnvelopesListCallback implements
		ResponseListener<RedEnvelopesResponse> {

	/**
	 * 所持有的上层对象引用
	 */
	final RedEnvelopesActivity owner;

	RedEnvelopesListCallback(RedEnvelopesActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onError(int errCode, String errString) {
		// Unlike the toast-based callbacks, errors here only change the view, and only while the
		// list is still empty.
		if (this.owner.listAdapter.getCount() < 1) {
			this.owner.listPage.showError();
		}
	}

	@Override
	public void onSuccess(RedEnvelopesResponse response) {
		if (response == null) {
			return;
		}

		this.owner.listAdapter.addItems(response.getInf());

		if (this.owner.listAdapter.getCount() > 0) {
			this.owner.listPage.hideStatus();
			this.owner.listPage.setTopViewVisible(true);
			// A page that does not fill the pager ends pull-up loading.
			if (!this.owner.pager.isFull(response.getInf().size())) {
				this.owner.listPage.setPullUpEnabled(false);
				this.owner.listPage.addFooterIfNeeded();
			}
		} else {
			this.owner.listPage.showError();
		}

	}

	@Override
	public void onFinish() {

	}
}
