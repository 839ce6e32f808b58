/*
 * Click handler that sets EditInfoActivity.editType to 1 and then opens the edit dialog, so
 * anything read during that call sees 1.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class ModeOneClickListener implements View.OnClickListener {
    final EditInfoActivity activity;

    ModeOneClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.editType = 1;
        activity.showEditDialog();
    }
}
