/*
 * Handles the account lookup response in find-password-by-mobile. When the server returns user
 * info whose mobile matches the typed mobile, the typed mobile and account are bundled and handed
 * to the activity's goToNextStep. Otherwise a toast explains the mismatch or the missing account.
 * The start, error and finish callbacks do nothing.
 */
package cn.selrilor.market.ui.usercenter;

import android.os.Bundle;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.LoginResponse;

class FindPwdByMobileAccountCallback implements
		ResponseListener<LoginResponse> {

	final FindPwdByMobileActivity activity;

	FindPwdByMobileAccountCallback(FindPwdByMobileActivity findpwdbymobileactivity) {
		activity = findpwdbymobileactivity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(int errorCode, String errorMsg) {

	}

	@Override
	public void onSuccess(LoginResponse rsp) {
		if (rsp != null && rsp.getInf() != null) {
			// Compares against the current text of mobileEdit, so edits made while the request was
			// running change the outcome.
			if (activity.mobileEdit.getText().toString()
					.equals(rsp.getInf().getMobile())) {
				Bundle result = new Bundle();
				result.putString("mobile", activity.mobileEdit.getText().toString());
				result.putString("account", activity.accountEdit.getText().toString());
				activity.goToNextStep(result);
			} else {
				//输入的手机号与绑定的手机号不一致
				ToastUtils.showToastById(activity,
						R.string.input_bind_mobile_erorr);
			}
		} else {
			//输入的账号不存在或者没有绑定过密保手机号
			ToastUtils.showToastById(activity,
					R.string.input_account_no_exist);
		}

	}

	@Override
	public void onFinish() {
	}

}
