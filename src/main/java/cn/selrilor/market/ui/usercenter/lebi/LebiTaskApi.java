/*
 * Sends lebi task requests for the logged-in user. doTaskWithPn posts op=do under request code
 * 00048, and syncGold fetches the balance under code 00052. Both return silently when no user is
 * authenticated, so no callback runs in that case. doTask and doTaskByPn are shorthands that pass
 * only a task id or only a pn. Results go to TaskDoneCallback or TaskGoldCallback, which notify
 * the optional TaskRefreshListener.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.content.Context;
import android.text.TextUtils;

import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.LebiTaskResponse;

public class LebiTaskApi {
	
	public static void doTask(Context context, int taskid) {
		doTaskWithPn(context, taskid, null, null);
	}

	public static void doTaskWithPn(Context context, int taskid, String pn, TaskRefreshListener callback) {
		if (!UserManager.getInstance().isAuthenticated()) {
			return;
		}

		BaseRequest<LebiTaskResponse> request = new BaseRequest<LebiTaskResponse>(context, LebiTaskResponse.class,
				"00048");

		request.addParam("uid", UserManager.getInstance().getUser().getUid());
		request.addParam("token", UserManager.getInstance().getUser().getToken());
		request.addParam("op", "do");

		// A task id of 0 sends no tid, which lets doTaskByPn identify the task by pn alone.
		if (taskid != 0) {
			request.addParam("tid", String.valueOf(taskid));
		}

		// A null or empty pn is left out of the request.
		if (!TextUtils.isEmpty(pn)) {
			request.addParam("pn", pn);
		}

		// The context is passed along so the success toast can be shown.
		request.setListener(new TaskDoneCallback(callback, context));

		request.execute();
	}

	public static void doTaskByPn(Context context, String pn, TaskRefreshListener callback) {
		doTaskWithPn(context, 0, pn, callback);
	}

	public static void syncGold(Context context, final TaskRefreshListener callback) {
		if (!UserManager.getInstance().isAuthenticated()) {
			return;
		}

		BaseRequest<LebiTaskResponse> request = new BaseRequest<LebiTaskResponse>(context, LebiTaskResponse.class,
				"00052");

		request.addParam("uid", UserManager.getInstance().getUser().getUid());
		request.addParam("token", UserManager.getInstance().getUser().getToken());

		request.setListener(new TaskGoldCallback(callback));
		request.execute();
	}

}
