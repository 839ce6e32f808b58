/*
 * Opens the phone step of account security on click, choosing the screen from the activity's bound
 * flag and passing the stored extras through unchanged.
 */
package cn.selrilor.market.ui.usercenter;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;

class AccountSafeItemClickListener implements View.OnClickListener {
    final AccountSafeActivity activity;
    private final Bundle extras;

    AccountSafeItemClickListener(AccountSafeActivity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void onClick(View v) {
        // bound is read at click time, so a change to it after this listener is built still
        // decides the target screen.
        Class<?> clazz = activity.bound ? BindPhoneVerifyActivity.class : BindPhoneActivity.class;
        ActivityLauncher.startContextActivity(activity, clazz, extras);
    }
}
