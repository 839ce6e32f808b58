/*
 * Receives the profile update response sent by AvatarUploadTask after the image upload. On success
 * it stores the returned user, redraws the avatar through the picker and then runs the picker's
 * optional callback. On error it closes the loading dialog after the base class handles the error.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Context;

import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.LoginResponse;

/**
 * 更新头像
 * 
 */
class AvatarUpdateCallback extends ToastErrorListener<LoginResponse> {

    final AvatarUploadTask uploadTask;

    AvatarUpdateCallback(AvatarUploadTask avataruploadtask, Context context) {
        super(context);
        uploadTask = avataruploadtask;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        uploadTask.picker.hideLoadingDialog();
    }

    @Override
    public void onSuccess(LoginResponse response) {
        uploadTask.picker.saveLoginResponse(response);
        if (uploadTask.picker.callback != null) {
            uploadTask.picker.callback.execute();
        }
    }

    @Override
    public void onFinish() {

    }
}
