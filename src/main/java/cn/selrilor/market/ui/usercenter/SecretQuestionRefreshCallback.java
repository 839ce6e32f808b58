/*
 * Advances SecretQuestionActivity to its next step when the request succeeds; start, error and
 * finish are ignored, so a failed request leaves the activity on its current step.
 */
package cn.selrilor.market.ui.usercenter;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.BaseResponse;

class SecretQuestionRefreshCallback implements ResponseListener<BaseResponse> {

    final SecretQuestionActivity activity;

    SecretQuestionRefreshCallback(SecretQuestionActivity secretquestionactivity) {
        super();
        activity = secretquestionactivity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onSuccess(BaseResponse response) {
        activity.goToNextStep();
    }

    @Override
    public void onFinish() {

    }
}
