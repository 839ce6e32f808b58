/*
 * Click handler that hides the soft keyboard on the registration screen via AppUtils and does
 * nothing else.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

import cn.selrilor.common.util.AppUtils;

class RegisterHideKeyboardListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterHideKeyboardListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity);
    }
}
