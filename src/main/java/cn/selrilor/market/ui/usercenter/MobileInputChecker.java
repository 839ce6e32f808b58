/*
 * Supplies CodeRequestInput with the phone number held in FindPwdByMobileActivity's mobile field,
 * and validates that number before a code request.
 */
package cn.selrilor.market.ui.usercenter;

import android.text.TextUtils;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.CodeRequestInput;
import cn.selrilor.market.util.Validator;

class MobileInputChecker implements CodeRequestInput {
    final FindPwdByMobileActivity activity;

    MobileInputChecker(FindPwdByMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isValid() {
        boolean result = false;
        if (TextUtils.isEmpty(activity.mobile)) {
            ToastUtils.showToast(activity, activity.getString(R.string.input_mobile_please));
        } else if (!Validator.isValidPhone(activity.mobile)) {
            ToastUtils.showToast(activity, activity.getString(R.string.sj_code_invalid));
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public String getPhone() {
        return activity.mobile;
    }
}
