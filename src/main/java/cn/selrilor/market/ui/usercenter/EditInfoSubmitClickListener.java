/*
 * Forwards a click on whatever view it is attached to into EditInfoActivity.confirmEdit, without
 * inspecting the clicked view.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class EditInfoSubmitClickListener implements View.OnClickListener {
    final EditInfoActivity activity;

    EditInfoSubmitClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmEdit();
    }
}
