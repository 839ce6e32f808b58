/*
 * Handles praise taps in the article view by toggling the chosen state and delaying the request.
 */
package cn.selrilor.market.ui.information;

import android.view.View;

class PraiseClickListener implements PraiseClickListener2 {
	final InformationShowActivity	activity;
	
	PraiseClickListener(InformationShowActivity activity){
	  this.activity = activity;
	}

	@Override
	public void onClick(View view, boolean isAlphaAnmation) {
		if (activity.infoView.isAnimationEnabled()) {
			// Taps are ignored while the view reports animation disabled.
			activity.isPraised = !activity.isPraised;
			activity.infoView.showPraiseFeedback(view, activity.isPraised, isAlphaAnmation);
			// debounce: the praise request is sent once the user stops toggling
			activity.handler.removeMessages(1);
			activity.handler.sendEmptyMessageDelayed(1, 1500);
		}
	}
	
}
