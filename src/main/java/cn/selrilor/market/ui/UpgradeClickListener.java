/*
 * Click handler for a manage row. It puts the app-upgrade string under "title" in a Bundle and
 * starts UpgradeAppManageActivity through ActivityLauncher.startActivityWithExtras, unlike the
 * download row, which uses startContextActivity.
 */
package cn.selrilor.market.ui;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.ui.apkdownload.UpgradeAppManageActivity;

/**
 * Manage row: opens the app upgrade screen.
 */
class UpgradeClickListener implements View.OnClickListener {
    final ManageFragment fragment;

    UpgradeClickListener(ManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", fragment.activity.getString(R.string.app_upgrade));
        ActivityLauncher.startActivityWithExtras(fragment.activity, UpgradeAppManageActivity.class, bundle);
    }
}
