/*
 * Handles the hot-word request; only onSuccess acts, showing the returned words under the
 * hot-search title.
 */
package cn.selrilor.market.ui;

import cn.selrilor.market.R;
import cn.selrilor.market.model.HotWord;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.HotWordResponse;

import java.util.List;

class SearchHotWordCallback implements ResponseListener<HotWordResponse> {

	SearchHotWordCallback(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	final SearchActivity activity;

	@Override
	public void onError(int code, String msg) {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(HotWordResponse data) {
		// A null response is ignored; a null word list is still passed to showHotWords.
		if (data != null) {
			List<HotWord> hotKeywords = data.getInf();
			activity.showHotWords(activity.getString(R.string.hot_search), hotKeywords);
		}
	}
}
