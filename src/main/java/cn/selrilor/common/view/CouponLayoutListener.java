/*
 * Once the coupon view is laid out, gives the petal view a bottom margin of half the amount view's
 * height, which lifts it above that line.
 */
package cn.selrilor.common.view;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class CouponLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ShowCouponView view;

	CouponLayoutListener(ShowCouponView view) {
		this.view = view;
	}

	@Override
	public void onGlobalLayout() {
		int amountViewHeight = view.amountView.getHeight();
		int h = amountViewHeight / 2;
		// A zero result means the amount view has no height yet, or is under 2 px tall since 1 / 2
		// is 0. The listener then stays registered and retries on the next layout pass; after one
		// real adjustment it removes itself, so the margin is set only once.
		if (h != 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.petalView
					.getLayoutParams();

			if (lp != null) {
				lp.setMargins(0, 0, 0, h);
				view.petalView.setLayoutParams(lp);
			}
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
