/*
 * Focus listener that runs the activity's account check when the field loses focus; gaining focus
 * does nothing.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class RegisterFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    RegisterFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            activity.checkAccount();
        }
    }
}
