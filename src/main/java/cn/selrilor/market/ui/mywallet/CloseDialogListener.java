/*
 * Click handler that dismisses the dialog held by the given UseMethodDialogHelper; show() attaches
 * it to that dialog's close button.
 */
package cn.selrilor.market.ui.mywallet;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final UseMethodDialogHelper helper;

    CloseDialogListener(UseMethodDialogHelper helper) {
        this.helper = helper;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        helper.dialog.dismiss();
    }
}
