/*
 * Click handler for navigation on the personal screen that opens the exit dialog via
 * showExitDialog.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class PersonalNavClickListener implements View.OnClickListener {
    final PersonalActivity activity;

    PersonalNavClickListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
