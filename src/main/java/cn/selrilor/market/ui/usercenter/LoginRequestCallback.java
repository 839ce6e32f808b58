/*
 * Receives the account-password login reply and forwards it to the activity's onLoginResponse,
 * together with the user name captured when the callback was built. On error the server message is
 * shown as a toast, and start and finish do nothing.
 */
package cn.selrilor.market.ui.usercenter;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.LoginResponse;

/**
 * 登录请求回调
 */
class LoginRequestCallback implements ResponseListener<LoginResponse> {

    final LoginActivity activity;

    /**
     * Set once in the constructor and passed back unchanged on success, so the activity gets the
     * name this request was made for.
     */
    private final String username;

    LoginRequestCallback(LoginActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtils.showToast(activity, msg);
    }

    @Override
    public void onSuccess(LoginResponse response) {
        activity.onLoginResponse(username, response);
    }

    @Override
    public void onFinish() {
    }
}
