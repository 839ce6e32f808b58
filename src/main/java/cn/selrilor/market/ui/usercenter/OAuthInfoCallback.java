/*
 * Turns the result of the authentication info request from AuthStatusChecker into a cached status
 * and listener calls. Each callback first re-enables the view the checker disabled. An error marks
 * the cached user as not authenticated, and a response with info marks it authenticated. That
 * stored status lets the next check answer without a request, and onFinish closes with
 * onRequestEnd.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.OAuthInfoResponse;

/**
 * 获取用户认证信息任务回调
 * 
 */
class OAuthInfoCallback implements ResponseListener<OAuthInfoResponse> {

    private final View view;
    private final AuthStatusListener listener;

    OAuthInfoCallback(View view, AuthStatusListener listener) {
        super();
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.setEnabled(true);
        }
        if (listener != null) {
            listener.onAuthFailed();
        }
    }

    @Override
    public void onError(int resultCode, String resultMessage) {// 无法获取用户认证信息
        if (view != null) {
            view.setEnabled(true);
        }
        // 更新当前用户认证状态为未认证
        User user = UserManager.getInstance().getUser();
        // Any error is stored as not authenticated, so a later check with the cached user goes to
        // onNotAuthenticated without asking the server.
        user.setIsAuthentication(User.NO_AUTHENTICATION);
        UserManager.getInstance().setUser(user);
        if (listener != null) {
            listener.onNotAuthenticated();
        }
    }

    @Override
    public void onSuccess(OAuthInfoResponse response) {
        if (view != null) {
            view.setEnabled(true);
        }
        if (response != null && response.getInf() != null) {
            // 更新当前用户认证状态为已认证
            User user = UserManager.getInstance().getUser();
            user.setIsAuthentication(User.AUTHENTICATIONED);
            UserManager.getInstance().setUser(user);
            if (listener != null) {
                listener.onAuthenticated(response.getInf());
            }
        } else {
            // A reply without info changes no cached status, so a user still marked for a server
            // query is asked again next time.
            if (listener != null) {
                listener.onAuthFailed();
            }
        }
    }

    @Override
    public void onFinish() {
        if (view != null) {
            view.setEnabled(true);
        }
        if (listener != null) {
            listener.onRequestEnd();
        }
    }
}
