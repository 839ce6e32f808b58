/*
 * Confirm handler for the quit dialog, where the checkbox decides what happens to downloads before
 * the app exits.
 */
package cn.selrilor.market.ui;

import android.view.View;
import android.widget.CheckBox;

import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.market.MarketApplication;
import cn.selrilor.market.notification.DownloadTaskTracker;

class ExitDialogClickListener implements View.OnClickListener {
    private final CheckBox checkBox;
    final MainActivity activity;

    ExitDialogClickListener(MainActivity mainActivity, CheckBox checkBox) {
        activity = mainActivity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        activity.quitDialog.dismiss();
        // Checked keeps the app in the background and leaves downloads alone; unchecked stops
        // every download and clears the DownloadTaskTracker entries for this activity.
        if (checkBox.isChecked()) {
            MarketApplication.getInstance().keepInBackground();
        } else {
            DownloadManager.getInstance().stopAll();
            DownloadTaskTracker.clearAll(activity);
        }
        // Exit runs in both branches, after the dialog has already been dismissed.
        MarketApplication.getInstance().exit();
    }
}
