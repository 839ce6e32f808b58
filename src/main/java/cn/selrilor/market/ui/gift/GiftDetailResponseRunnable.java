/*
 * Applies a successful gift reply on the main thread by rebinding the detail activity's gift from
 * the payload.
 */
package cn.selrilor.market.ui.gift;

import android.os.Bundle;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.response.GiftDetialResponse;

class GiftDetailResponseRunnable implements Runnable {
		final GiftDetailResponseCallback callback;
		private final String opType;
		private final GiftDetialResponse result;

		GiftDetailResponseRunnable(GiftDetailResponseCallback callback, String opType, GiftDetialResponse result) {
			this.callback = callback;
			this.opType = opType;
			this.result = result;
		}

		@Override
		public void run() {
			// For a claim, a success toast is shown and the claimed gift is passed back under
			// "giftDetail" through finishWithResult before the view is rebound; a query only
			// rebinds.
			if (!opType.equals("query")) {
				ToastUtils.showToast(callback.activity, callback.activity.getString(R.string.receive_success));
				Bundle bundle = new Bundle();
				bundle.putSerializable("giftDetail", result.getInf());
				callback.activity.finishWithResult(bundle, false);
			}
			callback.activity.bindGift(result.getInf());
		}
	}
