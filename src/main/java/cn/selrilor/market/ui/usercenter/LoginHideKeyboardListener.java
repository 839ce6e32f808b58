/*
 * Click handler that hides the soft keyboard for the login activity through AppUtils; it holds
 * only the activity reference and does nothing else.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

import cn.selrilor.common.util.AppUtils;

class LoginHideKeyboardListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginHideKeyboardListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity);
    }
}
