/*
 * Click handler that calls the activity's submitChangePassword and nothing else; it adds no checks
 * of its own.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

/**
 * 提交修改密码请求
 */
class ModifyPasswordSubmitListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordSubmitListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitChangePassword();
    }
}
