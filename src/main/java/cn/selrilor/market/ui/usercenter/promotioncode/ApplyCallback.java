/*
 * Handles the server reply to a promotion-code application sent by
 * PromotionCodeAdapter.submitCode. On success the returned code replaces the row at the CodeTag's
 * recorded position and the list is redrawn, which switches that row to the applied layout with
 * copy and share buttons.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.model.PromotionCode;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.PromotionCodeResponse;

class ApplyCallback implements ResponseListener<PromotionCodeResponse> {

	ApplyCallback(PromotionCodeAdapter promotionCodeAdapter, CodeTag item2) {
		this.adapter = promotionCodeAdapter;
		this.item = item2;
	}

	@Override
	public void onStart() {
		ToastUtils.showToastById(adapter.context, R.string.request_fail_please_again);
	}

	@Override
	public void onError(int errorCode, String msg) {}

	@Override
	public void onSuccess(PromotionCodeResponse response) {
		if (response != null && response.getInf() != null) {
			PromotionCode item = response.getInf();
			// State 1 is the value getView treats as an applied code.
			item.setState(1);
			adapter.items.set(this.item.position, item);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFinish() {
		ToastUtils.showToastById(adapter.context, R.string.no_network_connection);
	}
	
	final PromotionCodeAdapter adapter;
	private final CodeTag item;
}
