/*
 * Wraps the withdraw layout in a state page whose reload repeats the activity's last withdraw
 * request, using the op stored in currentOp and with retry off.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.content.Context;

import cn.selrilor.market.ui.base.BaseStatePage;

/**
 * 申请提现界面辅助类
 *
 */
class WithdrawDepositView extends BaseStatePage {
    final PCWithdrawDepositActivity activity;

    public WithdrawDepositView(PCWithdrawDepositActivity activity, Context context, int contentViewId) {
        super(context, contentViewId);
        this.activity = activity;
        initView();
    }

    @Override
    public void reload() {
        super.reload();
        activity.requestWithdrawInfo(activity.currentOp, false);
    }
}
