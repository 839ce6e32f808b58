/*
 * Fills the cash label on the personal screen from the withdraw reply, showing "0" when the reply
 * or its payload is missing.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Context;

import cn.selrilor.market.R;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.WithdrawDepostResponse;

/**
 * 提现接口请求回调
 */
class WithdrawDepositCallback extends ToastErrorListener<WithdrawDepostResponse> {

    final PersonalActivity activity;

    WithdrawDepositCallback(PersonalActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    /**
     * The empty override replaces the inherited error handling, so a failed request leaves the
     * label unchanged.
     */
    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onSuccess(WithdrawDepostResponse response) {
        if (response != null && response.getInf() != null) {
            // Example: a money value that prints as "12.0" becomes "12", while "12.5" stays as it
            // is.
            String money = (response.getInf().money + "").replaceAll("\\.0$", "");
            activity.formatBalanceText(activity.cashView, R.string.cash_label, money);
        } else {
            activity.formatBalanceText(activity.cashView, R.string.cash_label, "0");
        }
    }

    @Override
    public void onFinish() {
    }
}
