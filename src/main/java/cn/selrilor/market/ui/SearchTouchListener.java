package cn.selrilor.market.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.selrilor.common.util.AppUtils;

/**
 * Hides the soft keyboard on any touch of its view.
 */
class SearchTouchListener implements View.OnTouchListener {

	SearchTouchListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	final SearchActivity activity;

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		AppUtils.hideSoftInput(activity);
		// Returning false leaves the touch unconsumed, so the view still handles it as usual.
		return false;
	}
}
