/*
 * Checks the phone number typed into the bind screen before a verification code is sent, showing a
 * toast for the first failed rule and returning false; getPhone hands the same text on to the code
 * request.
 */
package cn.selrilor.market.ui.usercenter;

import android.text.TextUtils;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.CodeRequestInput;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.util.Validator;

/**
 * 发送验证码前输入参数检测
 */
class BindPhoneValidator implements CodeRequestInput {

    final BindPhoneActivity activity;

    BindPhoneValidator(BindPhoneActivity bindphoneactivity) {
        super();
        activity = bindphoneactivity;
    }

    @Override
    public boolean isValid() {
        boolean flag = false;
        if (TextUtils.isEmpty(activity.codeEdit.getText().toString())) {
            ToastUtils.showToast(activity, activity.getString(R.string.input_mobile_please));
        } else if (!Validator.isValidPhone(activity.codeEdit.getText().toString())) {
            ToastUtils.showToast(activity, activity.getString(R.string.sj_code_invalid));
        } else if (activity.hasStep
                && activity.codeEdit.getText().toString()
                        .equals(UserManager.getInstance().getUser().getMobile())) {
            // Reached only when hasStep is set and the typed number equals the user's current
            // mobile; without hasStep the already bound number passes.
            ToastUtils.showToastById(activity, R.string.bind_mobile_not_same);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public String getPhone() {
        return activity.codeEdit.getText().toString();
    }
}
