/*
 * Click handler for a manage row: it starts SettingActivity from the fragment's activity through
 * ActivityLauncher.startContextActivity, without extras.
 */
package cn.selrilor.market.ui;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;

/**
 * Manage row: opens the settings.
 */
class ManageSettingClickListener implements View.OnClickListener {
    final ManageFragment fragment;

    ManageSettingClickListener(ManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The cast fixes which startContextActivity overload the null argument matches.
        ActivityLauncher.startContextActivity(fragment.activity, SettingActivity.class, (Bundle) null);
    }
}
