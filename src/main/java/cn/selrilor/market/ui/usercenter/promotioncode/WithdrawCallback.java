/*
 * Handles the withdraw request in both modes, chosen by the op captured at construction: an empty
 * op is a submission and anything else is a query. A successful submission toasts and immediately
 * re-queries. A successful query either reports that withdrawing is not possible or fills the form
 * and starts the Alipay account check. Loading is shown on start and hidden on finish.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.content.Context;
import android.text.TextUtils;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.WithdrawDepostResponse;

/**
 * 申请提现请求回调
 *
 */
class WithdrawCallback extends ToastErrorListener<WithdrawDepostResponse> {
    final PCWithdrawDepositActivity activity;
    private final String op;

    WithdrawCallback(PCWithdrawDepositActivity activity, Context context, String op) {
        super(context);
        this.activity = activity;
        this.op = op;
    }

    @Override
    public void onStart() {
        activity.helperView.getStateManager().showLoading();
    }

    @Override
    public void onError(int tag, String status) {
        // Only queries switch to the loading view on error; a failed submission keeps the form in
        // place.
        if (!TextUtils.isEmpty(op))
            activity.helperView.getStateManager().showLoading();
    }

    @Override
    public void onSuccess(WithdrawDepostResponse response) {
        if (TextUtils.isEmpty(op)) {
            ToastUtils.showToastById(activity, R.string.operation_success);
            // 提现操作成功后，请求提现信息
            activity.requestWithdrawInfo("query", true);
            activity.helperView.getStateManager().resetState();
        } else {
            if (response != null && response.getInf() != null) {
                // State 0 shows the error view with a message formatted from gain; any other state
                // fills and enables the form.
                if (response.getInf().state == 0) {
                    activity.helperView.getStateManager().showError();
                    activity.helperView.getStateManager().showMessage(activity.getString(R.string.can_not_withdraw, response.getInf().gain));
                } else {
                    // 可以提现
                    activity.checkAlipayAccount();
                    // checkAlipayAccount above starts the Alipay account check, while the amount field
                    // is filled from gain.
                    activity.withdrawInfo = response.getInf();
                    activity.alipayEdit.setHint(R.string.input_account_please);
                    // The amount field is prefilled by formatting gain into the
                    // withdraw_deposit_label string.
                    activity.amountEdit.setText(activity.getString(R.string.withdraw_deposit_label, activity.withdrawInfo.gain));
                    activity.applyButton.setEnabled(true);
                }
            } else {
                // A query response without data disables the button and asks the user to try
                // again.
                activity.applyButton.setEnabled(false);
                ToastUtils.showToastById(activity, R.string.request_fail_please_again);
                activity.helperView.getStateManager().showLoading();
            }
        }
    }

    @Override
    public void onFinish() {
        activity.helperView.getStateManager().hideLoading();
    }
}
