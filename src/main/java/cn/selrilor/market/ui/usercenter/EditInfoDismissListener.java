/*
 * Hides the soft keyboard of the owning EditInfoActivity whenever the dialog it is attached to is
 * dismissed, however the dismissal happened.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.DialogInterface;

import cn.selrilor.common.util.AppUtils;

class EditInfoDismissListener implements DialogInterface.OnDismissListener {
    final EditInfoActivity activity;

    EditInfoDismissListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.hideSoftInput(activity);
    }
}
