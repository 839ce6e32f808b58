/*
 * After the secret answers are accepted, opens BindPhoneActivity for a result with a "step" extra,
 * the same target BindPhoneVerifyTask opens after SMS verification; errors and other events are
 * ignored here.
 */
package cn.selrilor.market.ui.usercenter;

import android.os.Bundle;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.BaseResponse;

class VerifySecretQuestionSuccessCallback implements ResponseListener<BaseResponse> {

    final VerifySecretQuestionActivity activity;

    VerifySecretQuestionSuccessCallback(VerifySecretQuestionActivity verifysecretquestionactivity) {
        super();
        activity = verifysecretquestionactivity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onSuccess(BaseResponse response) {
        Bundle bundle = new Bundle();
        bundle.putString("step", "");
        // Started for a result, so the verify activity receives BindPhoneActivity's outcome.
        ActivityLauncher.startActivityForResultBundle(activity, BindPhoneActivity.class, bundle);
    }

    @Override
    public void onFinish() {

    }
}
