/*
 * Frame layout that shows a list of title and content items one at a time, advancing on a timed
 * handler message. start, or the window becoming visible, posts the initialState message after
 * duration ms. Each delivery bumps currentIndex, starts a 500 ms scroller run, reposts itself and
 * redraws the ScrollTextLine child. getHint and getKeyword fall back to item 0 once currentIndex
 * passes the end, and a click hands both values to the OnItemClickListener. The timer is only
 * scheduled when there are at least two items.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;

public class ScrollUpTextView extends FrameLayout implements Handler.Callback, View.OnClickListener {

	private float textSize = 15;
	/**
	 * The what code of the only message this view posts to its own handler.
	 */
	private final int initialState = 1;
	private Handler handler = new Handler(this);
	/**
	 * Grows without bound in advance; getHint writes it back to 0 once it reaches items.size(),
	 * while getKeyword reads item 0 in that case without writing.
	 */
	int currentIndex = 0;
	/**
	 * Multiplied by the view height to give the scroller's starting y in handleMessage.
	 */
	int scrollPosition = 0;
	/** 滚动时间*/
	private int duration = 6000;
	ArrayList<ScrollUpItem> items;
	Scroller scroller;
	ScrollTextLine marqueeView;
	Paint textPaint;
	float textHeight;

	private OnItemClickListener clickListener;

	public ScrollUpTextView(Context context) {
		this(context, null);
	}

	public ScrollUpTextView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public ScrollUpTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClickable(true);
		marqueeView = new ScrollTextLine(this, getContext());
		addView(marqueeView);
		scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setTextPaint(textSize);
		items = new ArrayList<ScrollUpItem>();
		setOnClickListener(this);

	}

	private void advance() {
		currentIndex++;
	}

	private void updateTextHeight() {
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// Line height from the font metrics, rounded up; e.g. top -14.2 and bottom 3.9 give
		// ceil(18.1) = 19.
		textHeight = (float) Math.ceil(fontMetrics.bottom - fontMetrics.top);
	}

	final boolean hasItems() {
		return items != null && items.size() > 0;
	}

	private boolean hasMultipleItems() {
		return items != null && items.size() > 1;
	}

	private void setRawTextSize(float f) {
		// Skips all work when the size is unchanged; otherwise textHeight is refreshed before
		// requestLayout, so measuring sees the new height.
		if (f != textPaint.getTextSize()) {
			textPaint.setTextSize(f);
			updateTextHeight();
			requestLayout();
			invalidate();
		}
	}

	private void setTextPaint(float f) {
		// f is taken as sp, so the default 15 scales with the display density and the user's font
		// scale.
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, f, getResources().getDisplayMetrics()));
		updateTextHeight();
	}

	public void start() {
		if (hasMultipleItems()) {
			// Posts only the first tick; handleMessage reposts each later one.
			handler.sendEmptyMessageDelayed(initialState, duration);
		}
	}

	public void setTextSizeWithUnit(int i, float f) {
		Context context = getContext();
		Resources resources;
		if (context == null) {
			resources = Resources.getSystem();
		} else {
			resources = context.getResources();
		}
		// i is a TypedValue unit; setTextSize passes COMPLEX_UNIT_PX, so f is used as pixels
		// unchanged.
		setRawTextSize(TypedValue.applyDimension(i, f, resources.getDisplayMetrics()));
	}

	public void addItem(String content, String text) {
		ScrollUpItem scrollUpItem = new ScrollUpItem(this, content, text);
		// Items are shown in the order they are added.
		items.add(scrollUpItem);
	}

	public String getHint() {
		String text = "";
		if (hasItems()) {
			// Wraps an index that ran past the end back to the first item and stores it.
			if (currentIndex >= items.size()) {
				currentIndex = 0;
			}
			text = items.get(currentIndex).title;
		}
		return text;
	}

	public String getKeyword() {
		String content = "";
		if (hasItems()) {
			int index;
			if (!(currentIndex < items.size())) {
				index = 0;
			} else {
				index = currentIndex;
			}
			content = items.get(index).content;
		}
		return content;
	}

	@Override
	public boolean handleMessage(Message msg) {
		 switch(msg.what){
		 	case initialState:
		 		if (!hasItems()) {
		 			 return false;
		 		 }
		 		 advance();
		 		 // Scrolls one view height over 500 ms from scrollPosition * height; e.g. height
		 		 // 40 and scrollPosition 0 scroll y from 0 to 40.
		 		 scroller.startScroll(0, scrollPosition * getHeight(), 0, getHeight(), 500);
		 		 // Reposted before redrawing, so the cycle continues every duration ms until the
		 		 // messages are removed.
		 		 handler.sendEmptyMessageDelayed(initialState, duration);
		 		 marqueeView.invalidate();
		 		 
		 		 break;
		 	default:
		 		 return false;
		 }
		return false;
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			// getKeyword is read before getHint, so both use item 0 when currentIndex has run past
			// the end.
			String keyword = getKeyword();
			String hint = getHint();
			clickListener.onClick(v, keyword, hint);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == VISIBLE) {
			if (items != null && items.size() > 1) {
				// A pending tick is removed before reposting, so becoming visible again never
				// leaves two chains queued; hiding cancels the chain.
				handler.removeMessages(initialState);
				handler.sendEmptyMessageDelayed(initialState, duration);
			}
		} else {
			if (items != null && items.size() > 1) {
				handler.removeMessages(initialState);
			}
		}
	}

	public void setDuration(int duration) {
		// Used when the next tick is posted; a message already queued keeps its old delay.
		this.duration = duration;
	}

	public void setScrollLayoutOnClickListener(OnItemClickListener itemClickListener) {
		this.clickListener = itemClickListener;
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

	public void setTextSize(float f) {
		setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, f);
	}

}
