/*
 * Handles the server's reply to a bind or change phone request. On a non-null response it stops
 * the code countdown, stores the new number on the cached user and shows the server message. It
 * then calls LebiTaskApi.doTask for TASK_BIND_PHONE and closes BindPhoneActivity with RESULT_OK.
 */
package cn.selrilor.market.ui.usercenter;

import android.app.Activity;
import android.content.Context;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.LebiTask;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.ui.usercenter.lebi.LebiTaskApi;

/**
 * 绑定／更换手机
 */
class BindPhoneTask extends ToastErrorListener<BaseResponse> {

    final BindPhoneActivity activity;
    private final User user;
    /**
     * 要绑定的手机号码
     */
    private final String phone;

    BindPhoneTask(BindPhoneActivity bindphoneactivity, Context context, User user, String phone) {
        super(context);
        activity = bindphoneactivity;
        this.user = user;
        this.phone = phone;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(BaseResponse response) {
        if (response != null) {
            activity.verifyHelper.stopCountdown();
            activity.setResult(Activity.RESULT_OK);
            if (user != null) {
                // The number passed to the constructor becomes the user's mobile, and updateUser
                // saves it to the session.
                user.setMobile(phone);
                UserManager.getInstance().updateUser(user, false);
            }
            ToastUtils.showToast(activity, response.getRes().getMsg());
            // Uses the application context, which stays valid after finish on the next line closes
            // the activity.
            LebiTaskApi.doTask(activity.getApplicationContext(), LebiTask.TASK_BIND_PHONE);
            activity.finish();
        }
    }

    @Override
    public void onFinish() {

    }
}
