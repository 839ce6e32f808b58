/*
 * Reacts to the authentication check started by the withdraw screen. When the account carries an
 * Alipay value, it shows a masked form of it in the account field and reveals the content; every
 * other outcome leaves the state manager on its loading view. It reads and writes the activity's
 * package-visible fields directly.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.text.TextUtils;

import cn.selrilor.market.model.OAuthInfo;
import cn.selrilor.market.ui.usercenter.AuthStatusListener;
import cn.selrilor.market.util.StringUtils;

/**
 * 检查支付宝账户回调接口类
 *
 */
class AlipayVerifyCallback implements AuthStatusListener {
    final PCWithdrawDepositActivity activity;

    AlipayVerifyCallback(PCWithdrawDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotLoggedIn() {
        activity.helperView.getStateManager().showLoading();
    }

    @Override
    public void onAuthenticated(OAuthInfo oAuthInfo) {
        if (!TextUtils.isEmpty(oAuthInfo.getAlipay())) {
            String str = oAuthInfo.getAlipay();
            int index = str.indexOf("@");
            if (index == -1)
                index = str.length();
            // The cut point is the '@' or, without one, the string end. For example, "abcdefghi"
            // gives index 9 and partLen 3, so maskString receives 3 and 6.
            int partLen = index / 3;
            str = StringUtils.maskString(str, partLen, partLen * 2);

            activity.alipayEdit.setText(str);
            activity.helperView.getStateManager().showContent();
        } else {
            activity.helperView.getStateManager().showLoading();
        }
    }

    @Override
    public void onRequestEnd() {
        activity.helperView.getStateManager().hideLoading();
    }

    @Override
    public void onAuthFailed() {
        activity.helperView.getStateManager().showLoading();
    }

    @Override
    public void onNotAuthenticated() {
        activity.helperView.getStateManager().showLoading();
    }
}
