/*
 * Resizes the activity's content view to the visible window area on every global layout, so the
 * soft keyboard does not cover it. attach builds a helper that registers a LayoutListener, and the
 * listener holds the only reference to the helper.
 */
package cn.selrilor.market.ui.h5;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class KeyboardHelper {

	private View contentView;
	private int lastVisibleHeight;
	private FrameLayout.LayoutParams contentParams;

	private KeyboardHelper(Activity activ) {
		contentView = ((FrameLayout) activ.findViewById(android.R.id.content))
				.getChildAt(0);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutListener(this));
		contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
	}

	final void adjustForKeyboard() {
		int visibleHeight = getVisibleHeight();
		if (visibleHeight != lastVisibleHeight) {
			int totalHeight = contentView.getRootView().getHeight();
			int diff = totalHeight - visibleHeight;
			// Была ли клавиатура открыта или закрыта ?
			if (diff > totalHeight / 4) {
				// Клавиатура открыта
				contentParams.height = totalHeight - diff;
			} else {
				// Клавиатура закрыта
				contentParams.height = totalHeight;
			}
			contentView.requestLayout();
			// Remembering the height skips repeat layouts with no size change, which keeps
			// requestLayout from triggering itself again.
			lastVisibleHeight = visibleHeight;
		}
	}

	public static void attach(Activity activ) {
		new KeyboardHelper(activ);
	}

	private int getVisibleHeight() {
		Rect r = new Rect();
		contentView.getWindowVisibleDisplayFrame(r);
		return r.bottom - r.top;
	}

}
