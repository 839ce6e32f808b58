/*
 * Click handler that hides the soft keyboard on the change-password screen through
 * AppUtils.hideKeyboard and holds only the activity.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

import cn.selrilor.common.util.AppUtils;

/**
 * 隐藏输入法控件
 */
class ModifyPasswordHideKeyboardListener implements View.OnClickListener {

    final ModifyPasswordActivity activity;

    ModifyPasswordHideKeyboardListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity);
    }
}
