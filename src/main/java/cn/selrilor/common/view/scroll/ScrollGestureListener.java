/*
 * Reports a scroll as handled only when its vertical distance exceeds its horizontal one, so dx 3
 * and dy 10 give true; LoadMoreScrollView uses this to decide whether to intercept touches.
 */
package cn.selrilor.common.view.scroll;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{

	final LoadMoreScrollView owner;
	
	ScrollGestureListener(LoadMoreScrollView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
	
}
