package cn.selrilor.market.ui.game;

import android.app.Activity;
import android.content.Context;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.BaseResponse;

/**
 * Handles a comment submission. Errors go to the base handler first, then the submit button is
 * enabled again.
 */
class GameCommentCallback extends ToastErrorListener<BaseResponse> {

    final GameCommentDialogActivity activity;

    GameCommentCallback(GameCommentDialogActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onError(int errorType, String errorMessage) {
        super.onError(errorType, errorMessage);
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onSuccess(BaseResponse data) {
        ToastUtils.showToastById(context, R.string.comment_success_hint);
        // setResult comes before finish, so the launching activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.submitButton.setEnabled(true);
        activity.finish();
    }

    @Override
    public void onFinish() {
        activity.submitButton.setEnabled(true);
    }

}
