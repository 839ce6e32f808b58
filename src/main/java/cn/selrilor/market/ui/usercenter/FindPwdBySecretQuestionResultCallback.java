/*
 * Final response listener of password recovery by secret question: a success shows the
 * change-success toast, returns RESULT_OK to the caller and finishes
 * FindPwdBySecretQuestionActivity. The start, error and finish callbacks do nothing.
 */
package cn.selrilor.market.ui.usercenter;

import android.app.Activity;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.BaseResponse;

class FindPwdBySecretQuestionResultCallback implements
		ResponseListener<BaseResponse> {

	final FindPwdBySecretQuestionActivity activity;

	FindPwdBySecretQuestionResultCallback(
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
		ToastUtils.showToastById(activity, R.string.change_success);
		// Setting the result before finish() is what lets the caller see RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFinish() {
	}

}
