/*
 * Handles a search request; on success it records the search task, then shows the results or a
 * no-result toast.
 */
package cn.selrilor.market.ui;

import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.model.LebiTask;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.GameInfoListResponse;
import cn.selrilor.market.ui.usercenter.lebi.LebiTaskApi;
import cn.selrilor.common.util.ToastUtils;

import java.util.List;

class SearchResultCallback implements ResponseListener<GameInfoListResponse> {

	SearchResultCallback(SearchActivity searchActivity) {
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
	public void onSuccess(GameInfoListResponse data) {
		// This runs before the null check, so the search task is recorded for every successful
		// reply, even one with no results.
		LebiTaskApi.doTask(activity.getApplicationContext(), LebiTask.TASK_SEARCH);
		if (data != null) {
			// 显示查询结果
			List<GameInfo> infList = data.getInf();
			// A non-empty list switches to panel 1 and replaces the adapter's items; a null or
			// empty list only shows the toast.
			if (infList != null && infList.size() > 0) {
				activity.showPanel(1);
				activity.gameInfos = infList;
				activity.gameAdapter.setItems(activity.gameInfos);
				activity.gameAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.showToast(activity, activity.getString(R.string.search_no_result));
			}
		}
	}
}
