/*
 * Loads the promotion-code description for PromotionCodeActivity. Only a reply with a non-null
 * body reveals the title's right-hand button and passes the codedes text to updateExplain;
 * otherwise this callback leaves that button untouched.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.view.View;

import cn.selrilor.market.R;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.PromotionCodeDesResponse;

class DescriptionCallback implements ResponseListener<PromotionCodeDesResponse> {

	DescriptionCallback(PromotionCodeActivity promotionCodeActivity) {
		this.activity = promotionCodeActivity;
	}
	
	@Override
	public void onStart() {}

	@Override
	public void onError(int errorCode, String msg) {}

	@Override
	public void onSuccess(PromotionCodeDesResponse response) {
		if (response != null && response.getInf() != null) {
			activity.findViewById(R.id.btn_title_right).setVisibility(View.VISIBLE);
			activity.updateExplain(response.getInf().codedes);
		}
	}

	@Override
	public void onFinish() {}
	
	final PromotionCodeActivity activity;
}
