/*
 * Hides the coupon view when message 1 arrives, which CouponAnimationListener posts after
 * showDuration. It then calls startPetalAnimation and notifies the optional finish listener. Other
 * message codes are ignored.
 */
package cn.selrilor.common.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CouponHideHandler extends Handler {
	final ShowCouponView view;

	CouponHideHandler(ShowCouponView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.setVisibility(View.GONE);
			view.animatedImage.setVisibility(View.GONE);
			view.startPetalAnimation();
			if (view.animationListener != null) {
				view.animationListener.onFinish();
			}
			break;
		default:
			break;
		}
	}

}
