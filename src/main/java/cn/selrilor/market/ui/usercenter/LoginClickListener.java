/*
 * Click handler that asks the login activity to show its forgotten-password dialog and keeps no
 * state of its own.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showForgetPwdDialog();
    }
}
