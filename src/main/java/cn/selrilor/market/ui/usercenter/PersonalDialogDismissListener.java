/*
 * Click handler that only dismisses the personal screen's exit dialog; it does not log out or
 * close the screen.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class PersonalDialogDismissListener implements View.OnClickListener {
    final PersonalActivity activity;

    PersonalDialogDismissListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
