/*
 * Decides whether the current user is logged in and authenticated and reports the answer through
 * AuthStatusListener. checkAuthentication answers from the cached User in UserManager when it can.
 * Otherwise it sends a request whose result OAuthInfoCallback handles, updating the cached status
 * and calling the listener. The loader view is disabled while the check runs and is enabled again
 * either here, on the synchronous branches, or by the callback.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Context;
import android.view.View;

import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.OAuthInfoResponse;

/**
 * 用户认证状态检查器 检测当前用户是否已登录、已认证。
 */
public class AuthStatusChecker {

    /**
     * 获取用户的认证信息
     */
    private static void requestOAuthInfo(Context context, View view, final AuthStatusListener listener, final User user) {
        BaseRequest<OAuthInfoResponse> request = new BaseRequest<OAuthInfoResponse>(context,
                OAuthInfoResponse.class, "00053");
        request.addParam("uid", user.getUid());
        request.addParam("token", user.getToken());
        // Retries are turned on for this request; its outcome reaches the listener only through
        // OAuthInfoCallback.
        request.setRetryEnabled(true);
        request.setListener(new OAuthInfoCallback(view, listener));
        request.execute();
    }

    /**
     * 检查当前用户的登录和认证状态。
     * <p>
     * 若fetchOAuthInfo为false，则当用户已认证，回调appCallback方法，并传入null值。
     * 
     * @param fetchOAuthInfo
     *            当用户已认证，是否主动获取认证信息
     */
    public static void checkAuthentication(Context context, View loader, boolean fetchOAuthInfo,
            AuthStatusListener appCallback) {
        if (loader != null) {
            loader.setEnabled(false);
        }
        if (UserManager.getInstance().isFullyLoggedIn()) {
            User user = UserManager.getInstance().getUser();
            if (user.getIsAuthentication() == User.AUTHENTICATIONED) {// 已认证
                if (loader != null) {
                    loader.setEnabled(true);
                }
                // With fetchOAuthInfo false the listener gets onAuthenticated(null) at once, which
                // tells it the info was not fetched.
                if (fetchOAuthInfo) {
                    requestOAuthInfo(context, loader, appCallback, user);
                } else {
                    if (appCallback != null) {
                        appCallback.onAuthenticated(null);
                    }
                }
            } else if (user.getIsAuthentication() == User.NO_AUTHENTICATION) {// 未认证
                if (loader != null) {
                    loader.setEnabled(true);
                }
                if (appCallback != null) {
                    appCallback.onNotAuthenticated();
                }
            } else if (user.getIsAuthentication() == User.NO_REQ_AUTH) {// 向服务器查询认证状态
                requestOAuthInfo(context, loader, appCallback, user);
            }
        } else {
            if (loader != null) {
                loader.setEnabled(true);
            }
            if (appCallback != null) {
                appCallback.onNotLoggedIn();
            }
        }
    }
}
