/*
 * Shows the feedback-success toast, reaching the activity through the FeedbackCallback it was
 * built with.
 */
package cn.selrilor.market.ui;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;

class FeedbackSuccessToast implements Runnable {

	FeedbackSuccessToast(FeedbackCallback callback) {
		feedbackActivity = callback;
	}

	/**
	 * Despite its name, this holds the callback; the activity is read through its activity field.
	 */
	final FeedbackCallback feedbackActivity;

	@Override
	public void run() {
		ToastUtils.showToast(feedbackActivity.activity, feedbackActivity.activity.getString(R.string.feedback_success));
	}
}
