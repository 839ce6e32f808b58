/*
 * Response listener for a task "do" request. On success with a non-null body and inf, it notifies
 * the optional refresh listener and then toasts the task name and the gold earned. Start, error
 * and finish do nothing.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.content.Context;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.LebiTaskResponse;

class TaskDoneCallback implements ResponseListener<LebiTaskResponse> {

	private final TaskRefreshListener callback;
	private final Context context;

	TaskDoneCallback(TaskRefreshListener callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onError(int responseCode, String message) {

	}

	@Override
	public void onSuccess(LebiTaskResponse info) {
		if (info != null && info.getInf() != null) {
			if (callback != null) {
				callback.onRefresh();
			}
			// For example, a name of X and a gold value of 5 produce 完成【X】 ！获得5乐币.
			ToastUtils.showToast(context, "完成【" + info.getInf().getName() + "】 ！获得" + info.getInf().getGold() + "乐币");
		}
	}

	@Override
	public void onFinish() {

	}
}
