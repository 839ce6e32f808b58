/*
 * Passes the checked id of each MyRadioGroup change straight to the held activity's selectTab,
 * ignoring the group argument and keeping no other state.
 */
package cn.selrilor.market.ui;

import cn.selrilor.common.view.MyRadioGroup;
import cn.selrilor.common.view.OnCheckedChangedListener;

/**
 * Switches MainActivity's fragment when a bottom tab is checked.
 */
class TabCheckedListener implements OnCheckedChangedListener {
    final MainActivity activity;

    TabCheckedListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        activity.selectTab(checkedId);
    }
}
