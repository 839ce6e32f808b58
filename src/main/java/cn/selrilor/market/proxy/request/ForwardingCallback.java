/*
 * Adapts ResponseHandler events to the owning BaseRequest's ResponseListener, reading the listener
 * at each event so a missing or late-set listener is tolerated. Each override runs the superclass
 * handling first and then forwards; onRetry maps to the listener's onStart.
 */
package cn.selrilor.market.proxy.request;

import android.os.Message;

import cn.selrilor.common.http.ResponseHandler;

class ForwardingCallback extends ResponseHandler {

    /**
     * Shared with BaseRequest: its options, context and listener decide what gets delivered.
     */
    final BaseRequest request;

    ForwardingCallback(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(int e, String arg1) {
        super.onFailure(e, arg1);
        // Forwarding is skipped when no listener is set; the superclass still handles the failure.
        if (this.request.listener != null) {
            this.request.listener.onError(e, arg1);
        }
    }

    // Drops messages once the request is finished or its activity is closing.
    @Override
    protected void dispatchMessage(Message msg) {
        if (!(this.request.options == null || this.request.options.isFinished() ||
                this.request.isActivityFinishing(this.request.context))) {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public void onSuccess(Object object) {
        super.onSuccess(object);
        if (this.request.listener != null) {
            this.request.listener.onSuccess(object);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        if (this.request.listener != null) {
            this.request.listener.onStart();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (this.request.listener != null) {
            this.request.listener.onFinish();
        }
    }
}
