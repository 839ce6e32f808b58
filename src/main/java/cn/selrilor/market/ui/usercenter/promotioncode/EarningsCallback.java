/*
 * Fills the two earnings counters on PromotionCodeEarningsActivity from the earnings request.
 * Error handling first runs the ToastErrorListener base behaviour and then adds its own toast.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.content.Context;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.EarningsResponse;

class EarningsCallback extends ToastErrorListener<EarningsResponse> {

	EarningsCallback(PromotionCodeEarningsActivity promotionCodeEarningsActivity, Context context) {
		super(context);
		this.activity = promotionCodeEarningsActivity;
	}

	@Override
	public void onStart() {
		ToastUtils.showToastById(activity, R.string.request_fail_please_again);
	}

	@Override
	public void onError(int errorCode, String msg) {
		super.onError(errorCode, msg);
		ToastUtils.showToastById(activity, R.string.request_fail_please_again);
	}

	@Override
	public void onSuccess(EarningsResponse response) {
		if (response != null && response.getInf() != null) {
			activity.yesterdayMoney.setValue(response.getInf().lastearn);
			activity.todayMoney.setValue(response.getInf().money);
		} else {
			activity.yesterdayMoney.setValue(0.0);
			activity.todayMoney.setValue(0.0);
		}
		// start runs after both branches, so the counters are started even when the reply was
		// empty.
		activity.yesterdayMoney.start();
		activity.todayMoney.start();
	}

	@Override
	public void onFinish() {
		ToastUtils.showToastById(activity, R.string.no_network_connection);
	}
	
	final PromotionCodeEarningsActivity activity;
}
