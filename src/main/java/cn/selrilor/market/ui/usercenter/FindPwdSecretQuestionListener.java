/*
 * Handles the reply to the secret-question lookup during password recovery. On a usable answer it
 * packs the typed account and the returned question into a Bundle and passes it to the activity's
 * next step. Otherwise it shows a retry toast, and start, error and finish do nothing.
 */
package cn.selrilor.market.ui.usercenter;

import android.os.Bundle;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.SecretQuestionResponse;

/**
 * 获取密码验证问题回调
 */
class FindPwdSecretQuestionListener implements ResponseListener<SecretQuestionResponse> {

    final FindPwdBySecretQuestionActivity activity;

    FindPwdSecretQuestionListener(FindPwdBySecretQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onSuccess(SecretQuestionResponse response) {
        // The response and its inf payload must both be present; if either is null the lookup
        // counts as failed.
        if (response != null && response.getInf() != null) {
            Bundle bundle = new Bundle();
            // The account is read from the edit box when the reply arrives, so whatever text is
            // there at that moment goes forward.
            bundle.putString("account", activity.accountEdit.getText().toString());
            bundle.putSerializable("secretQuestion", response.getInf());

            activity.gotoNextStep(bundle);
        } else {
            ToastUtils.showToastById(activity, R.string.request_fail_please_again);
        }
    }

    @Override
    public void onFinish() {
    }
}
