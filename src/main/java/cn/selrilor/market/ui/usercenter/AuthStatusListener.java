package cn.selrilor.market.ui.usercenter;

import cn.selrilor.market.model.OAuthInfo;

/**
 * 认证状态检测结果回调
 * 
 */
public interface AuthStatusListener {

    /**
     * 当前未登录
     */
    void onNotLoggedIn();

    /**
     * 已经过认证，返回OAuthInfo为null说明未主动获取认证信息。
     */
    void onAuthenticated(OAuthInfo oauthInfo);

    /**
     * 用户登录并认证的检测结束
     */
    void onRequestEnd();

    /**
     * 获取用户认证信息失败
     */
    void onAuthFailed();

    /**
     * 未经过认证
     */
    void onNotAuthenticated();

}
