/*
 * Listener for the task list request of LebiTaskListActivity, driving its listView field. It shows
 * loading at start and binds the response on success; errors are left to the ToastErrorListener
 * base.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.content.Context;

import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.LebiTaskListResponse;

class LebiTaskCallback2 extends ToastErrorListener<LebiTaskListResponse> {

		final LebiTaskListActivity activity;

		LebiTaskCallback2(LebiTaskListActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}

		@Override
		public void onStart() {
			activity.listView.showLoading();
		}

		@Override
		public void onSuccess(LebiTaskListResponse info) {
			// A null body is shown as an empty list rather than treated as an error.
			if (info != null) {
				activity.listView.bindResponse(info);
			} else {
				activity.listView.showEmpty();
			}
		}

		@Override
		public void onFinish() {
			activity.listView.showLoading();
		}
		
	}
