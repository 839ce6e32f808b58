/*
 * Click handler that UseMethodDialogHelper.setTitle puts on the title bar's right button; each tap
 * calls helper.show().
 */
package cn.selrilor.market.ui.mywallet;

import android.view.View;

class ShowDialogListener implements View.OnClickListener {
    final UseMethodDialogHelper helper;

    ShowDialogListener(UseMethodDialogHelper helper) {
        this.helper = helper;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        helper.show();
    }
}
