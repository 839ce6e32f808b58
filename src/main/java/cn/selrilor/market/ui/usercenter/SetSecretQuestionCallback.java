/*
 * Finishes the secret question flow once the server accepts the questions: it shows a success
 * message, flags the cached user as protected, saves it and closes the activity with RESULT_OK.
 */
package cn.selrilor.market.ui.usercenter;

import android.app.Activity;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.BaseResponse;

class SetSecretQuestionCallback implements ResponseListener<BaseResponse> {

    final SecretQuestionActivity activity;

    SetSecretQuestionCallback(SecretQuestionActivity secretquestionactivity) {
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
        ToastUtils.showToastById(activity, R.string.set_secret_question_success);
        // The flag on activity.user is saved through UserManager so later screens see protection
        // as set without another request.
        activity.user.setHasPasswordProtection(true);
        UserManager.getInstance().updateUser(activity.user, false, true);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFinish() {

    }
}
