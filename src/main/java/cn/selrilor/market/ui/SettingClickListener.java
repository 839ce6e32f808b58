/*
 * Menu entry that opens SettingActivity with no extras and then dismisses MainActivity's menu
 * dialog.
 */
package cn.selrilor.market.ui;

import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;

class SettingClickListener implements View.OnClickListener {
    final MainActivity activity;

    SettingClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        ActivityLauncher.startContextActivity(activity, SettingActivity.class, null);
        activity.menuDialog.dismiss();
    }
}
