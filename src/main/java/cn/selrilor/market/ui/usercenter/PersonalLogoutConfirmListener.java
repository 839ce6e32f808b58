/*
 * Confirms logout: it clears the session through UserManager, finishes the personal screen and
 * then dismisses the exit dialog.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

import cn.selrilor.market.helper.UserManager;

class PersonalLogoutConfirmListener implements View.OnClickListener {
    final PersonalActivity activity;

    PersonalLogoutConfirmListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserManager.getInstance().logout();
        activity.finish();
        activity.exitDialog.dismiss();
    }
}
