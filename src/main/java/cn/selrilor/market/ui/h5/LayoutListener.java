/*
 * Passes each global layout pass on to KeyboardHelper.adjustForKeyboard, which decides whether the
 * content height must change.
 */
package cn.selrilor.market.ui.h5;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final KeyboardHelper owner;

	LayoutListener(KeyboardHelper activ) {
		owner = activ;
	}

	@Override
	public void onGlobalLayout() {
		owner.adjustForKeyboard();
	}
}
