/*
 * Handles the reply to submitting real-name authentication. On success it marks the cached user as
 * authenticated, locks the inputs and shows the returned details. Errors keep the inherited toast,
 * and the submit button is re-enabled.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Context;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.OAuthInfoResponse;

/**
 * 实名认证回调
 */
class PersonAuthSubmitCallback extends ToastErrorListener<OAuthInfoResponse> {

    final PersonAuthInformationActivity activity;

    PersonAuthSubmitCallback(PersonAuthInformationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // The submit button is set enabled at start, on error and at finish alike.
        activity.btnSubmit.setEnabled(true);
    }

    @Override
    public void onError(int code, String msg) {
        // Calling super keeps the inherited error handling before the button is re-enabled.
        super.onError(code, msg);
        activity.btnSubmit.setEnabled(true);
    }

    @Override
    public void onSuccess(OAuthInfoResponse response) {
        // A null response changes nothing, and onFinish still re-enables the button.
        if (response != null) {
            ToastUtils.showToastById(activity, R.string.operation_success);
            // 更新本地缓存
            User user = UserManager.getInstance().getUser();
            user.setIsAuthentication(User.AUTHENTICATIONED);
            UserManager.getInstance().setUser(user);
            //设置已经认证，只能查看
            activity.setInputsEnabled(false);
            activity.fillInfo(response.getInf());
        }
    }

    @Override
    public void onFinish() {
        activity.btnSubmit.setEnabled(true);
    }
}
