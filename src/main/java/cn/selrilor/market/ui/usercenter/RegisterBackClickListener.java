/*
 * Back handler for registration that hides the soft keyboard first and then finishes the activity.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

import cn.selrilor.common.util.AppUtils;

class RegisterBackClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterBackClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity);
        activity.finish();
    }
}
