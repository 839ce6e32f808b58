/*
 * Passes the task-state response to LebiMainActivity's view and relies on ToastErrorListener for
 * errors; the start and finish hooks do nothing.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.content.Context;

import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.LebiTaskListResponse;

class LebiTaskCallback extends ToastErrorListener<LebiTaskListResponse> {
    final LebiMainActivity activity;

    LebiTaskCallback(LebiMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(LebiTaskListResponse resp) {
        // bindData receives the response as given, with no null check here.
        activity.view.bindData(resp);
    }

    @Override
    public void onFinish() {
    }
}
