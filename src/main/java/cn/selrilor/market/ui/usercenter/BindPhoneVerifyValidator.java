/*
 * Checks the activity's stored mobile number before a verification SMS is sent: an empty or
 * malformed number shows a toast and returns false, and getPhone returns the same stored value for
 * the request.
 */
package cn.selrilor.market.ui.usercenter;

import android.text.TextUtils;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.CodeRequestInput;
import cn.selrilor.market.util.Validator;

/**
 * 发送验证短信前检测手机号码。
 */
class BindPhoneVerifyValidator implements CodeRequestInput {

    final BindPhoneVerifyActivity activity;

    BindPhoneVerifyValidator(BindPhoneVerifyActivity bindphoneverifyactivity) {
        super();
        activity = bindphoneverifyactivity;
    }

    @Override
    public boolean isValid() {
        boolean flag = false;
        // Unlike BindPhoneValidator this reads the mobile field, not a text box, and has no
        // same-number rule.
        if (TextUtils.isEmpty(activity.mobile)) {
            ToastUtils.showToast(activity, activity.getString(R.string.input_mobile_please));
        } else if (!Validator.isValidPhone(activity.mobile)) {
            ToastUtils.showToast(activity, activity.getString(R.string.sj_code_invalid));
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public String getPhone() {
        return activity.mobile;
    }
}
