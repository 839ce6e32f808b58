/*
 * Drives the petal fan one step per message. Each message reveals one more petal and schedules the
 * next after delay ms until petalNumber petals are shown, and every step triggers a redraw.
 */
package cn.selrilor.common.view;

import android.os.Handler;
import android.os.Message;

class PetalAnimationHandler extends Handler{
	
	final PetalAnimationView view;

		PetalAnimationHandler(PetalAnimationView view){
			this.view = view;
		}

	@Override
		public void handleMessage(Message msg) {
			if (view.currentIndex < view.petalNumber) {
				view.animating = true;
				view.currentIndex++;
				view.handler.sendEmptyMessageDelayed(0, view.delay);
			} else {
				// Clearing the flag lets start() and reset() act again.
				view.animating = false;
			}
			view.invalidate();
		}
}
