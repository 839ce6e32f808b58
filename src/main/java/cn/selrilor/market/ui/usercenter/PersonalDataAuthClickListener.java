/*
 * Click handler on the personal data screen that launches PersonAuthInformationActivity through
 * ActivityLauncher, with no extras or title.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;

/**
 * 进入实名认证界面
 */
class PersonalDataAuthClickListener implements View.OnClickListener {
    final PersonalDataActivity activity;

    PersonalDataAuthClickListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.startActivity(activity, PersonAuthInformationActivity.class);
    }
}
