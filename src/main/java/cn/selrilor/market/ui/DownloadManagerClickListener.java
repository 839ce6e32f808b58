/*
 * Opens the download management screen on click, passing its title as a string resource resolved
 * through MainActivity.
 */
package cn.selrilor.market.ui;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.ui.apkdownload.DownloadManageActivity;

class DownloadManagerClickListener implements View.OnClickListener {
    final MainActivity activity;

    DownloadManagerClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle3 = new Bundle();
        // The title is resolved when the click happens, so the activity's current resources supply
        // the text.
        bundle3.putString("title", activity.getString(R.string.download_manager));
        ActivityLauncher.startContextActivity(activity, DownloadManageActivity.class, bundle3);
    }
}
