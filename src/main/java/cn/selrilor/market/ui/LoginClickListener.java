/*
 * Handles the personal button: opens the personal page when a token exists, otherwise starts
 * LoginActivity for a result with request code 121 and no extras.
 */
package cn.selrilor.market.ui;

import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.ui.usercenter.LoginActivity;

class LoginClickListener implements View.OnClickListener {
    final MainActivity activity;

    LoginClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // The button stays disabled until MainHandler receives message 100, sent 1200 ms later, so
        // repeated taps in that window are blocked.
        activity.personalButton.setEnabled(false);
        if (UserManager.getInstance().hasToken()) {
            activity.openPersonal();
        } else {
            ActivityLauncher.startActivityWithExtrasForResult(activity, LoginActivity.class, null, 121);
        }
        activity.handler.sendEmptyMessageDelayed(100, 1200);
    }
}
