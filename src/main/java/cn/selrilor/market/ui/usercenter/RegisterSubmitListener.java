/*
 * Click handler that calls the activity's submitRegister and adds no checks of its own.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class RegisterSubmitListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitRegister();
    }
}
