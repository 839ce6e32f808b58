/*
 * Applies a finished praise request to InformationShowActivity.
 */
package cn.selrilor.market.ui.information;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.BaseResponse;

class PraiseCallback implements ResponseListener<BaseResponse> {
	final InformationShowActivity	activity;
	private final boolean isPraise;
	
	PraiseCallback(InformationShowActivity activity, boolean isPraise){
	  this.activity = activity;
	  this.isPraise = isPraise;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
	}

	@Override
	public void onSuccess(BaseResponse response) {
		// On success the requested state becomes the stored one (1 praised, 0 not), so
		// handleMessage sees no difference until the next tap. Errors change nothing.
		activity.article.setIspraise(isPraise ? 1 : 0);
		activity.isPraised = isPraise;
		activity.infoView.updatePraiseState(activity.article.IsPraise());
	}

	@Override
	public void onFinish() {
	}
	
}
