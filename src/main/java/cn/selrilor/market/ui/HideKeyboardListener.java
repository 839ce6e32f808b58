/*
 * Click handler holding a FeedbackActivity. Every click, wherever it is registered, calls
 * AppUtils.hideKeyboard with that activity and does nothing else.
 */
package cn.selrilor.market.ui;

import android.view.View;

import cn.selrilor.common.util.AppUtils;

/**
 * Hides the soft keyboard when the feedback screen's layout is tapped.
 */
class HideKeyboardListener implements View.OnClickListener {
    final FeedbackActivity activity;

    HideKeyboardListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity);
    }
}
