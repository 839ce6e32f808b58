/*
 * Whenever the dialog it is attached to is dismissed, clears MainActivity.initialized, so
 * MenuKeyListener's next menu or back key starts a fresh toggle.
 */
package cn.selrilor.market.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    DialogDismissListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.initialized = false;
    }
}
