/*
 * Receives the reply to the login made right after registration and passes it, with the username
 * and password just registered, to RegisterActivity.deliverRegisterResponse; start, error and
 * finish do nothing here.
 */
package cn.selrilor.market.ui.usercenter;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.LoginResponse;

/**
 * 注册后登录请求的回调
 */
class RegisterLoginCallback implements ResponseListener<LoginResponse> {

    final RegisterActivity activity;
    private final String username;
    private final String password;

    RegisterLoginCallback(RegisterActivity registerActivity, String str, String str2) {
        super();
        activity = registerActivity;
        username = str;
        password = str2;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onSuccess(LoginResponse response) {
        // Delivery is static on RegisterActivity, with the activity passed in.
        RegisterActivity.deliverRegisterResponse(activity, username, password, response);
    }

    @Override
    public void onFinish() {

    }

}
