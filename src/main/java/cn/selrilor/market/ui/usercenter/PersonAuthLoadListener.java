/*
 * Maps each outcome of loading the authentication status to the screen's state view. Not logged in
 * shows a toast and closes the screen; authenticated fills in the info read-only; not
 * authenticated leaves the form open with submit enabled; failure shows the error state.
 */
package cn.selrilor.market.ui.usercenter;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.model.OAuthInfo;

/**
 * 认证信息加载监听器
 */
class PersonAuthLoadListener implements AuthStatusListener {

    final PersonAuthInformationActivity activity;

    PersonAuthLoadListener(PersonAuthInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotLoggedIn() {
        ToastUtils.showToastById(activity, R.string.no_login);
        activity.finish();
    }

    @Override
    public void onAuthenticated(OAuthInfo authInfo) {
        // An already authenticated user sees content with submit and inputs disabled, so the
        // details can only be viewed.
        activity.layout.getStateManager().showContent();
        activity.fillInfo(authInfo);
        activity.btnSubmit.setEnabled(false);
        activity.setInputsEnabled(false);
    }

    @Override
    public void onRequestEnd() {
        // The loading state is what this listener shows when the request ends.
        activity.layout.getStateManager().showLoading();
    }

    @Override
    public void onAuthFailed() {
        activity.layout.getStateManager().showError();
    }

    @Override
    public void onNotAuthenticated() {
        activity.layout.getStateManager().showContent();
        activity.btnSubmit.setEnabled(true);
    }
}
