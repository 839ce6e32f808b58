/*
 * Handles the file upload started by AvatarPicker.onCropResult. It opens the loading dialog on
 * start. On success it sends a profile update whose answer goes to AvatarUpdateCallback. On error
 * it shows the message, closes the dialog and deletes the temporary image. Neither retry nor
 * cancel is allowed for the upload.
 */
package cn.selrilor.market.ui.usercenter;

import java.util.HashMap;
import java.util.Map;

import cn.selrilor.common.request.client.ResponseHandler;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.LoginResponse;

class AvatarUploadTask extends ResponseHandler<String> {

    final AvatarPicker picker;

    AvatarUploadTask(AvatarPicker avatarpicker) {
        super();
        picker = avatarpicker;
    }

    /**
     * 上传成功后发送更新用户信息的请求
     */
    private void uploadAvatar(String avatarResult) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", picker.userSession.getUser().getUid());
        map.put("token", picker.userSession.getUser().getToken());
        // The current signature, nickname and gender are sent unchanged so that only the avatar
        // value differs.
        map.put("signature", picker.userSession.getUser().getSignature());
        map.put("nickname", picker.userSession.getUser().getNickName());
        map.put("gender", picker.userSession.getUser().getGender());
        map.put("avator", avatarResult);

        BaseRequest<LoginResponse> request = new BaseRequest<LoginResponse>(picker.activity,
                LoginResponse.class, "00012", map);
        request.setListener(new AvatarUpdateCallback(this, picker.activity));
        request.execute();
    }

    @Override
    public void onStart() {
        picker.showLoadingDialog();
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtils.showToast(picker.activity, msg);
        picker.hideLoadingDialog();
        picker.deleteFile(picker.tempFile);
    }

    @Override
    public void onSuccess(String result) {
        // The temporary file is removed once the update request is sent; a null result skips both
        // steps.
        if (result != null) {
            uploadAvatar(result);
            picker.deleteFile(picker.tempFile);
        }
    }

    @Override
    public boolean shouldRetry() {
        return false;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }
}
