/*
 * Click handler that closes the main activity's quit dialog; quitDialog must already exist when
 * the click arrives.
 */
package cn.selrilor.market.ui;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final MainActivity activity;

    DialogDismissClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        activity.quitDialog.dismiss();
    }
}
