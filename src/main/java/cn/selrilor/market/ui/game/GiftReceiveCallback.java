/*
 * Handles the gift-detail request sent by GameGiftView.requestGiftDetail. A success with data
 * writes the new gift into the adapter at its selected position, binds the adapter's pending view
 * again, shows a toast and reports success to the activity. On error the superclass handles the
 * message, the current page is requested again when refreshOnFinish is set, and a recharge hint
 * dialog receives the error code.
 */
package cn.selrilor.market.ui.game;

import android.content.Context;
import android.view.View;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.GiftDetialResponse;
import cn.selrilor.market.util.DialogUtils;

class GiftReceiveCallback extends ToastErrorListener<GiftDetialResponse> {
	final GameGiftView owner;
	private final View itemView;
	private final boolean refreshOnFinish;

	GiftReceiveCallback(GameGiftView owner, Context context, View itemView, boolean refreshOnFinish) {
		super(context);
		this.owner = owner;
		this.itemView = itemView;
		this.refreshOnFinish = refreshOnFinish;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onError(int errCode, String errMsg) {
		super.onError(errCode, errMsg);
		if (refreshOnFinish)
			owner.requestGifts();
		DialogUtils.showRechargeHint(context, errCode);
	}

	@Override
	public void onSuccess(GiftDetialResponse response) {
		// Without data nothing is updated, but the reload below still runs when refreshOnFinish is
		// set.
		if (response != null && response.getInf() != null) {
			owner.updateGift(owner.giftAdapter.getSelectedPosition(), response.getInf());
			owner.giftAdapter.getView(owner.giftAdapter.getSelectedPosition(), owner.giftAdapter.getPendingView(), null);
			itemView.requestLayout();
			ToastUtils.showToast(context, context.getString(R.string.receive_success));
			owner.returnSuccessResult();
		}

		if (refreshOnFinish)
			owner.reloadGifts();
	}

	@Override
	public void onFinish() {

	}
}
