/*
 * Receives the article detail response for InformationShowActivity. On success it stores the
 * returned article and its praise state on the activity, then binds the whole response to the
 * view; the other stages only switch the view's state.
 */
package cn.selrilor.market.ui.information;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.ArticleInfoResponse;

class ArticleInfoCallback implements ResponseListener<ArticleInfoResponse> {
	final InformationShowActivity	activity;
	
	ArticleInfoCallback(InformationShowActivity activity){
	  this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.infoView.showEmpty();
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		activity.infoView.showEmpty();
	}

	@Override
	public void onSuccess(ArticleInfoResponse response) {
		// A null response or a missing body leaves the old article in place, but the response is
		// still bound.
		if (response != null && response.getInf() != null) {
			activity.article = response.getInf();
			activity.isPraised = activity.article.IsPraise();
		}
		activity.infoView.bindResponse(response);
	}

	@Override
	public void onFinish() {
		activity.infoView.showLoading();
	}
	
}
