/*
 * Handles the reply to a gift receive request for one row. On success it replaces that row with
 * the returned gift, redraws the list, notifies GiftListener and posts a success toast. On error
 * the toasting parent runs first, then the listener is notified and a recharge hint is shown.
 */
package cn.selrilor.market.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.GiftDetialResponse;
import cn.selrilor.market.util.DialogUtils;

class GiftDetailCallback extends ToastErrorListener<GiftDetialResponse> {
    private final int position;

    final GiftAdapter adapter;

    GiftDetailCallback(GiftAdapter adapter, Context context, int position) {
        super(context);
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int errorCode, String msg) {
        super.onError(errorCode, msg);
        if (adapter.callback != null) {
            adapter.callback.onReceiveFailed(errorCode);
        }
        DialogUtils.showRechargeHint(context, errorCode);
    }

    @Override
    public void onSuccess(GiftDetialResponse response) {
        // A null response or a null gift leaves the list untouched and fires no callback.
        if (response != null && response.getInf() != null) {
            // 更新礼包状态
            adapter.items.set(position, response.getInf());
            adapter.notifyDataSetChanged();

            if (adapter.callback != null) {
                adapter.callback.onReceived(response.getInf());
            }

            // The toast is posted to the main looper so it runs on the UI thread.
            new Handler(Looper.getMainLooper()).post(new ReceiveSuccessToast(this));
        }
    }

    @Override
    public void onFinish() {

    }
}
