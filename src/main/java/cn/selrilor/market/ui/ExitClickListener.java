/*
 * Menu entry that exits the application through MarketApplication and then dismisses
 * MainActivity's menu dialog.
 */
package cn.selrilor.market.ui;

import android.view.View;

import cn.selrilor.market.MarketApplication;

class ExitClickListener implements View.OnClickListener {
    final MainActivity activity;

    ExitClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        MarketApplication.getInstance().exit();
        activity.menuDialog.dismiss();
    }
}
