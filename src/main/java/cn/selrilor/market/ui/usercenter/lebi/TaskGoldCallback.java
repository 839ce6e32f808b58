/*
 * Response listener for the gold sync request. A non-empty gold value in the response replaces the
 * current user's gold, the user is stored again through setUser, and the optional refresh listener
 * is told to redraw.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.text.TextUtils;

import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.LebiTaskResponse;

class TaskGoldCallback implements ResponseListener<LebiTaskResponse> {

	private final TaskRefreshListener callback;

	TaskGoldCallback(TaskRefreshListener callback) {
		this.callback = callback;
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
			// An empty or missing gold value leaves the balance unchanged and skips the refresh.
			if (!TextUtils.isEmpty(info.getInf().getGold())) {
				UserManager.getInstance().getUser().setGold(info.getInf().getGold());
				// Setting the same user object back passes the changed gold through
				// UserManager.setUser.
				UserManager.getInstance().setUser(UserManager.getInstance().getUser());
				if (callback != null) {
					callback.onRefresh();
				}
			}
		}
	}

	@Override
	public void onFinish() {

	}
}
