/*
 * After the server accepts a secret-question answer, builds the Bundle for the activity's next
 * step from the account, the typed answer and the current question, then calls gotoNextStep.
 */
package cn.selrilor.market.ui.usercenter;

import android.os.Bundle;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.BaseResponse;

class FindPwdBySecretQuestionVerifyCallback implements
		ResponseListener<BaseResponse> {

	final FindPwdBySecretQuestionActivity activity;

	FindPwdBySecretQuestionVerifyCallback(
			FindPwdBySecretQuestionActivity findpwdbysecretquestionactivity) {
		activity = findpwdbysecretquestionactivity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(int errorCode, String errorMsg) {

	}

	@Override
	public void onSuccess(BaseResponse baseResponse) {
		Bundle result = new Bundle();
		result.putString("account", activity.account);
		// The answer is stored under a1 or a2 depending on which question is active, and
		// currentQuestion records the same choice, so the next step can tell which answer it
		// received.
		if (activity.isFirstQuestion()) {
			result.putString(String.valueOf("a1"),
					activity.answerEdit.getText().toString());
		} else {
			result.putString(String.valueOf("a2"),
					activity.answerEdit.getText().toString());
		}
		result.putString("currentQuestion", activity.currentQuestion);
		activity.gotoNextStep(result);
	}

	@Override
	public void onFinish() {
	}

}
