/*
 * Listens for the result of the install and uninstall report that ApkInstallReceiver sends. All
 * four callbacks have empty bodies, so the request's start, success, error and finish leave the
 * app unchanged.
 */
package cn.selrilor.market.broadcasts;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.BaseResponse;

/**
 * 
 * <p>
 * 安装、卸载上报回调
 * </p>
 * 
 */
class InstallReportCallback implements ResponseListener<BaseResponse> {

    final ApkInstallReceiver receiver;

    InstallReportCallback(ApkInstallReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(BaseResponse response) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(int errCode, String errMsg) {
    }

}
