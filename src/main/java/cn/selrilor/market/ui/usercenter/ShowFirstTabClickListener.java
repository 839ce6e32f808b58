/*
 * Selects the man option in EditInfoActivity's two-way choice by swapping both the selection state
 * and the check-mark visibility.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class ShowFirstTabClickListener implements View.OnClickListener {
    final EditInfoActivity activity;

    ShowFirstTabClickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only when woman is selected and man is not; if both or neither are selected, the
        // click changes nothing.
        if (!activity.manLayout.isSelected() && activity.womanLayout.isSelected()) {
            activity.manChecked.setVisibility(View.VISIBLE);
            activity.womanChecked.setVisibility(View.INVISIBLE);
            activity.manLayout.setSelected(true);
            activity.womanLayout.setSelected(false);
        }
    }
}
