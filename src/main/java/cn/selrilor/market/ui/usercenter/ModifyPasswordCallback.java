/*
 * Handles the change-password reply. It updates the stored user when the reply carries a valid
 * one, shows the server's message and closes the screen, while errors go through
 * ToastErrorListener's inherited handling.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Context;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.LoginResponse;

/**
 * 修改密码回调
 */
class ModifyPasswordCallback extends ToastErrorListener<LoginResponse> {

    final ModifyPasswordActivity activity;

    ModifyPasswordCallback(ModifyPasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(LoginResponse msgResponse) {
        // With a null response nothing is updated or shown, but the activity still finishes below.
        if (msgResponse != null) {
            if (UserManager.isValidUser(msgResponse.getInf())) {
                UserManager.getInstance().updateUser(msgResponse.getInf(), false);
            }
            ToastUtils.showToast(activity, msgResponse.getRes().getMsg());
        }
        activity.finish();
    }

    @Override
    public void onFinish() {
    }
}
