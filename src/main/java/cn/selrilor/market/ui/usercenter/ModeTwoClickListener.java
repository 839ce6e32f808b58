/*
 * Click handler that sets EditInfoActivity.editType to 2 and then opens the edit dialog, so
 * anything read during that call sees 2.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class ModeTwoClickListener implements View.OnClickListener {
    final EditInfoActivity activity;

    ModeTwoClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.editType = 2;
        activity.showEditDialog();
    }
}
