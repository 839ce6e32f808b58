/*
 * Click handler for a manage row: builds a Bundle with the download-manager title and starts
 * DownloadManageActivity from the fragment's activity through
 * ActivityLauncher.startContextActivity.
 */
package cn.selrilor.market.ui;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.ui.apkdownload.DownloadManageActivity;

/**
 * Manage row: opens the download manager.
 */
class DownloadClickListener implements View.OnClickListener {
    final ManageFragment fragment;

    DownloadClickListener(ManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The title is resolved through fragment.activity, so that activity must be set when the
        // click arrives. It goes into the Bundle under the "title" key.
        bundle.putString("title", fragment.activity.getString(R.string.download_manager));
        ActivityLauncher.startContextActivity(fragment.activity, DownloadManageActivity.class, bundle);
    }
}
