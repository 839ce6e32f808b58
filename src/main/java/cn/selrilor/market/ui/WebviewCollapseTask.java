package cn.selrilor.market.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.selrilor.market.R;

/**
 * Shrinks a view in steps of 10 px, one handler message per step, then hides it and the iv_img
 * view.
 */
class WebviewCollapseTask implements Runnable {

	WebviewCollapseTask(WebviewActivity webviewActivity, int distance1, View view1) {
		activity = webviewActivity;
		distance = distance1;
		view = view1;
		// The height starts at distance and drops by 10 on each run.
		height = distance;
	}

	final WebviewActivity activity;

	private final int distance;

	private final View view;

	int height;

	@Override
	public void run() {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = height;
		view.setLayoutParams(layoutParams);

		// For distance 30 the runs apply heights 30, 20 and so on down to -30, where the sum 0
		// falls below 10 and the view is hidden.
		if (height + distance < 10) {
			layoutParams.height = -distance;
			view.setLayoutParams(layoutParams);
			view.setVisibility(View.GONE);
			activity.findViewById(R.id.iv_img).setVisibility(View.GONE);
			return;
		}
		height -= 10;
		// Reposting this task makes each step a separate message, so the looper can handle other
		// work between steps.
		activity.handler.postDelayed(this, 0);
	}
}
