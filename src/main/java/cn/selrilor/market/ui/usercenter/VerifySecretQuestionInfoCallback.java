/*
 * Loads the questions for VerifySecretQuestionActivity: a reply with info is stored on the
 * activity and shown, while an error or an empty reply shows a retry message and closes the
 * activity.
 */
package cn.selrilor.market.ui.usercenter;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.SecretQuestionResponse;

/**
 * 请求密保问题
 * 
 */
class VerifySecretQuestionInfoCallback implements ResponseListener<SecretQuestionResponse> {

    final VerifySecretQuestionActivity activity;

    VerifySecretQuestionInfoCallback(VerifySecretQuestionActivity verifysecretquestionactivity) {
        super();
        activity = verifysecretquestionactivity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        ToastUtils.showToastById(activity, R.string.request_fail_please_again);
        activity.finish();
    }

    @Override
    public void onSuccess(SecretQuestionResponse response) {
        // Both a null response and one with null info count as failure, so showQuestion only runs
        // once secretQuestion is set.
        if (response == null || response.getInf() == null) {
            ToastUtils.showToastById(activity, R.string.request_fail_please_again);
            activity.finish();
            return;
        }
        activity.secretQuestion = response.getInf();
        activity.showQuestion();
    }

    @Override
    public void onFinish() {

    }
}
