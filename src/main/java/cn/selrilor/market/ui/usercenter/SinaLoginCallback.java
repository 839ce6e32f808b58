/*
 * Turns a successful Weibo login into a third-party login request. It sets loginType to 3 and
 * passes the name, profile image URL, gender string and idstr, where the QQ flow passes its token.
 */
package cn.selrilor.market.ui.usercenter;

import com.sina.weibo.sdk.openapi.SinaLogin;
import com.sina.weibo.sdk.openapi.models.SinaUser;

/**
 * 新浪微博登录回调
 */
class SinaLoginCallback implements SinaLogin.SinaLoginListener {
    final LoginActivity activity;

    SinaLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(SinaUser user) {
        activity.loginType = 3;
        activity.sendThirdPartyLogin(activity.buildThirdPartyParams(user.name, user.profile_image_url, user.getGenderStr(), user.idstr), false);
    }
}
