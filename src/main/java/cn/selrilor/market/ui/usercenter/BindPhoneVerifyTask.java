/*
 * Handles the reply to the current-number verification step: a success opens BindPhoneActivity
 * with a "step" extra, while errors go to the base error listener.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Context;
import android.os.Bundle;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.BaseResponse;

class BindPhoneVerifyTask extends ToastErrorListener<BaseResponse> {

    final BindPhoneVerifyActivity activity;

    BindPhoneVerifyTask(BindPhoneVerifyActivity bindphoneverifyactivity, Context context) {
        super(context);
        activity = bindphoneverifyactivity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        Bundle bundle = new Bundle();
        bundle.putString("step", "");
        // The verify activity is not finished here and no result is expected back, unlike the
        // secret question route.
        ActivityLauncher.startActivityWithExtras(activity, BindPhoneActivity.class, bundle);
    }

    @Override
    public void onFinish() {

    }
}
