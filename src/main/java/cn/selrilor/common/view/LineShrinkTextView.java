/*
 * Text view that switches between one ellipsized line and full multi-line text on each click, then
 * calls an optional caller listener. openState records the current mode; expandText and
 * collapseText act only when it differs from their target.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class LineShrinkTextView extends TextView implements View.OnClickListener {
	/**
	 * Starts true so the collapseText call in init actually runs, leaving the view collapsed.
	 */
	private boolean openState = true;
	private OnViewClickListener clickListener;

	public LineShrinkTextView(Context context) {
		this(context, null);
	}

	public LineShrinkTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineShrinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		collapseText();
		setClickable(true);
		// Registers this class as the framework click listener;
		// setOnClickListener(OnViewClickListener) is a separate overload that only stores the
		// caller's listener.
		super.setOnClickListener(this);
	}

	public void expandText() {
		if (!openState) {
			setSingleLine(false);
			openState = true;
		}
	}

	public void collapseText() {
		if (openState) {
			setSingleLine(true);
			setEllipsize(TextUtils.TruncateAt.END);
			openState = false;
		}
	}

	public boolean isOpened() {
		
		return openState;
	}

	public OnViewClickListener getOnClickListener() {
		return clickListener;
	}

	@Override
	public void onClick(View v) {
		if (openState) {
			collapseText();
		} else {
			expandText();
		}
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	public void setOnClickListener(OnViewClickListener l) {
		this.clickListener = l;
	}

	public void setOpenState(boolean openState) {
		// Changes only the flag, not the line mode shown.
		this.openState = openState;
	}
}
