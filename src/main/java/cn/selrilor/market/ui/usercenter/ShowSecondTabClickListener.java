/*
 * Selects the woman option in EditInfoActivity's two-way choice by swapping both the selection
 * state and the check-mark visibility.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class ShowSecondTabClickListener implements View.OnClickListener {
    final EditInfoActivity activity;

    ShowSecondTabClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only when man is selected and woman is not; if both or neither are selected, the
        // click leaves everything as it is.
        if (activity.manLayout.isSelected() && !activity.womanLayout.isSelected()) {
            activity.womanLayout.setSelected(true);
            activity.manLayout.setSelected(false);
            activity.womanChecked.setVisibility(View.VISIBLE);
            activity.manChecked.setVisibility(View.INVISIBLE);
        }
    }
}
