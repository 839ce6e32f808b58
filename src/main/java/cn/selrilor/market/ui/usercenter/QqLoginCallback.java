/*
 * Turns a successful QQ login into a third-party login request. It sets loginType to 2 and sends
 * the nickname, avatar URL, gender and token as params built by the activity.
 */
package cn.selrilor.market.ui.usercenter;

import cn.selrilor.market.model.QQUser;

import com.tencent.QQLogin;

/**
 * QQ登录回调
 */
class QqLoginCallback implements QQLogin.QQLoginListener {
    final LoginActivity activity;

    QqLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(QQUser user, String token) {
        activity.loginType = 2;
        activity.sendThirdPartyLogin(
                activity.buildThirdPartyParams(user.getNickname(), user.getFigureurl_qq_1(), user.getGender(), token), false);
    }
}
