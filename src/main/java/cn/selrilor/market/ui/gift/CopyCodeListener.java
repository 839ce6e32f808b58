/*
 * Copies a gift's redemption code to the clipboard when its button is clicked and shows a success
 * toast, or a failure toast when the gift has no code; GiftDetailActivity installs it once a gift
 * is bound as received.
 */
package cn.selrilor.market.ui.gift;

import android.view.View;

import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GiftInfo;

class CopyCodeListener implements View.OnClickListener {
		final GiftDetailActivity activity;
		private final GiftInfo giftInfo;

		CopyCodeListener(GiftDetailActivity activity, GiftInfo giftInfo) {
			this.activity = activity;
			this.giftInfo = giftInfo;
		}

		@Override
		public void onClick(View arg0) {
			if (giftInfo.getCardcode() != null) {
				AppUtils.copyToClipboard(giftInfo.getCardcode(), activity);
				ToastUtils.showToast(activity, activity.getString(R.string.copy_success));
			} else {
				ToastUtils.showToast(activity, activity.getString(R.string.copy_fail));
			}
		}
	}
