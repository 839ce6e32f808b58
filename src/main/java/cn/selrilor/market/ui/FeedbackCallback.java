/*
 * Reacts to a finished feedback submission: only onSuccess does anything, hiding the keyboard,
 * posting a success toast to the main thread and closing the activity.
 */
package cn.selrilor.market.ui;

import android.os.Handler;
import android.os.Looper;

import cn.selrilor.common.util.AppUtils;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.BaseResponse;

class FeedbackCallback implements ResponseListener<BaseResponse> {

	FeedbackCallback(FeedbackActivity feedbackActivity) {
		activity = feedbackActivity;
	}

	final FeedbackActivity activity;

	@Override
	public void onError(int errCode, String action) {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(BaseResponse data) {
		//数据提交成功后，提示用户成功
		AppUtils.hideSoftInput(activity);
		// Posting to the main looper makes the toast run on the UI thread, whatever thread
		// delivers onSuccess.
		new Handler(Looper.getMainLooper()).post(new FeedbackSuccessToast(this));
		activity.finish();
	}

}
