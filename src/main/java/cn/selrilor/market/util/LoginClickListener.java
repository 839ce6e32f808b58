/*
 * Click handler that opens the login screen; DialogUtils attaches it to the login dialog's right
 * button.
 */
package cn.selrilor.market.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.ui.usercenter.LoginActivity;

/**
 * 跳转到登录<br>
 */
class LoginClickListener implements View.OnClickListener {
    private final Context context;

    LoginClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The stored context is cast to Activity on each click, so it has to be one.
        ActivityLauncher.startActivity((Activity) context, LoginActivity.class);
    }
}
