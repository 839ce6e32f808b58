/*
 * Response handler for the game request sent when a download starts. It turns off retrying and
 * cancelling and adds no response handling of its own.
 */
package cn.selrilor.market.util;

import cn.selrilor.common.request.client.ResponseHandler;
import cn.selrilor.market.proxy.response.BaseResponse;

class DownloadResponseCallback extends ResponseHandler<BaseResponse> {
    final DownloadButtonController owner;

    DownloadResponseCallback(DownloadButtonController owner) {
        this.owner = owner;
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
