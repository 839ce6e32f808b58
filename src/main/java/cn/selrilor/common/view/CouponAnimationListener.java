/*
 * Reacts to the end of the coupon entrance animation by starting the matching effect on
 * ShowCouponView and then scheduling the hide. Coupon type 1 shows the gold image animation; any
 * other type shows and starts the petal view.
 */
package cn.selrilor.common.view;

import android.view.View;
import android.view.animation.Animation;

class CouponAnimationListener implements Animation.AnimationListener {
	final ShowCouponView view;

		CouponAnimationListener(ShowCouponView view){
			this.view = view;
		}

	@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if(view.couponType == 1){
				view.animatedImage.setVisibility(View.VISIBLE);
				view.goldAnimation.stop();
				view.goldAnimation.start();
			}else{
				view.petalView.setVisibility(View.VISIBLE);
				view.petalView.start();
			} 
			// Message 1 is the code CouponHideHandler treats as the hide signal, so the coupon
			// stays on screen for showDuration milliseconds after the entrance animation ends.
			view.handler.sendEmptyMessageDelayed(1,
					view.showDuration);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
}
