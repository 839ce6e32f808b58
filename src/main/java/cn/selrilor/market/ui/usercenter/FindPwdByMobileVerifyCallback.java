/*
 * On a successful verification-code response, bundles the mobile and account held by
 * FindPwdByMobileActivity with the code currently typed into verifyCodeEdit, and passes the bundle
 * to goToNextStep; the other callbacks are empty.
 */
package cn.selrilor.market.ui.usercenter;

import android.os.Bundle;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.BaseResponse;

class FindPwdByMobileVerifyCallback implements ResponseListener<BaseResponse> {

	final FindPwdByMobileActivity activity;

	FindPwdByMobileVerifyCallback(FindPwdByMobileActivity findpwdbymobileactivity) {
		activity = findpwdbymobileactivity;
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
		result.putString("mobile", activity.mobile);
		result.putString("account", activity.account);
		result.putString("code", activity.verifyCodeEdit.getText().toString());
		activity.goToNextStep(result);
	}

	@Override
	public void onFinish() {
	}

}
