/*
 * Click handler that opens EditInfoActivity through ActivityLauncher, passing the localized
 * edit_info string as the title of the new screen.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;

class PersonalDataEditClickListener implements View.OnClickListener {
    final PersonalDataActivity activity;

    PersonalDataEditClickListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.startActivityWithTitle(activity, EditInfoActivity.class, activity.getString(R.string.edit_info));
    }
}
