/*
 * Handles replies to the detail screen's gift requests and remembers whether each call was a
 * "query" or a claim. Successful replies with a payload are posted to the main looper as a
 * GiftDetailResponseRunnable. Claim errors trigger a new query, show a recharge hint for the error
 * code and return an empty result.
 */
package cn.selrilor.market.ui.gift;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.GiftDetialResponse;
import cn.selrilor.market.util.DialogUtils;

class GiftDetailResponseCallback extends ToastErrorListener<GiftDetialResponse> {
	final GiftDetailActivity activity;
	private final String opType;

	GiftDetailResponseCallback(GiftDetailActivity activity, Context context, String opType) {
		super(context);
		this.activity = activity;
		this.opType = opType;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		super.onError(errorCode, errorMsg);
		// A failed query gets only the base class error handling.
		if (!opType.equals("query")) {
			activity.requestGift("query");
			DialogUtils.showRechargeHint(activity, errorCode);
			activity.finishWithResult(new Bundle(), false);
		}
	}

	@Override
	public void onSuccess(GiftDetialResponse result) {
		if (result != null && result.getInf() != null) {
			Handler handler = new Handler(Looper.getMainLooper());

			handler.post(new GiftDetailResponseRunnable(this, opType, result));
		}
	}

	@Override
	public void onFinish() {
	}
}
