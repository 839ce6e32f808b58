/*
 * Click handler that sets EditInfoActivity.editType to 0 and then opens the edit dialog, so
 * anything read during that call sees 0.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class ModeZeroClickListener implements View.OnClickListener {
    final EditInfoActivity activity;

    ModeZeroClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.editType = 0;
        activity.showEditDialog();
    }
}
