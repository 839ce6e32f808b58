/*
 * Handles the reply to the login request sent by LoginChecker. A response whose user passes
 * UserManager.isValidUser becomes the current user, and then the caller's LoginSuccessListener
 * runs. An error, or a response without a valid user, shows a failure toast and finishes the
 * activity.
 */
package cn.selrilor.market.util;

import android.app.Activity;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.LoginResponse;

class LoginCallback implements ResponseListener<LoginResponse> {

    private final Activity activity;
    private final LoginSuccessListener callback;

    LoginCallback(Activity activity, LoginSuccessListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        ToastUtils.showToastById(activity, R.string.request_timeout);
        activity.finish();
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtils.showToastById(activity, R.string.request_fail_please_again);
        activity.finish();
    }

    @Override
    public void onSuccess(LoginResponse response) {
        // The response and its user are checked for null before validation, so a missing body
        // counts as a failed login instead of throwing.
        if (response != null &&
                response.getInf() != null &&
                UserManager.isValidUser(response.getInf())) {
            UserManager.getInstance().setUser(response.getInf());
            callback.onSuccess();
        } else {
            ToastUtils.showToastById(activity, R.string.request_fail_please_again);
            activity.finish();
        }
    }

    @Override
    public void onFinish() {
        ToastUtils.showToastById(activity, R.string.network_error);
        activity.finish();
    }

}
