/*
 * Response listener for a login request made from MainActivity. Error handling comes from
 * ToastErrorListener, built with the given context, and onStart and onFinish do nothing.
 */
package cn.selrilor.market.ui;

import android.content.Context;

import cn.selrilor.market.model.LebiTask;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.LoginResponse;
import cn.selrilor.market.ui.usercenter.lebi.LebiTaskApi;

/**
 * 登录回调
 */
class LoginCallback extends ToastErrorListener<LoginResponse> {
    private final User user;
    final MainActivity activity;

    LoginCallback(MainActivity mainActivity, Context context, User user) {
        super(context);
        activity = mainActivity;
        this.user = user;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(LoginResponse t) {
        // A null response or null inf is ignored without feedback; only a complete response saves
        // the login for this user and then runs the sign-in task.
        if ((t != null) && (t.getInf() != null)) {
            activity.saveLogin(user, t);
            LebiTaskApi.doTask(activity.getApplicationContext(), LebiTask.TASK_SIGN_IN);
        }
    }

    @Override
    public void onFinish() {
    }
}
