/*
 * Switch view drawn from two drawables. The checked drawable is the track and sets the view's
 * size; the unchecked drawable is turned into a bitmap and drawn on top as the thumb at
 * slidePosition. A tap toggles the state. A drag beyond touchSlop moves the thumb within
 * [minOffset, slideRange], and on release it toggles if the net drag exceeds minChangeScale of the
 * track width, otherwise it slides back. setCheck updates the selection, animates through
 * SwitchButtonScroller once laid out, and notifies the OnCheckChangeListener. setDrawables must be
 * called before onTouchEvent and before anything is drawn.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.selrilor.common.util.BitmapUtil;

public class SwitchButton extends View {

	private Drawable checkedDrawable;

	private Drawable uncheckedDrawable;

	private Paint paint;

	private PorterDuffXfermode xfermode;

	Handler mainHandler = new Handler(Looper.getMainLooper());

	int animationDuration = 200;

	/**
	 * Thumb x offset in pixels, kept between minOffset and slideRange by moveSlideTo.
	 */
	int slidePosition = 0;

	private int initialOffset = 0;

	private int minOffset = 0;

	/**
	 * Rightmost thumb x: track width minus thumb width minus the offset; e.g. a 100 px track, a 40
	 * px thumb and offset 4 give 56.
	 */
	private int slideRange;

	private int touchSlop;

	/**
	 * Fraction of the track width a drag must cover to flip the state on release.
	 */
	private float minChangeScale = 0.3f;

	private float downX;

	/**
	 * Sum of the clamped moves since the press, so dragging past an end counts only up to that
	 * edge.
	 */
	private int totalMovement;

	/**
	 * 0 after a press, TOUCHMODE_DRAGGING once the finger has moved beyond touchSlop.
	 */
	private int touchState;

	private static final int TOUCHMODE_DRAGGING = 2;

	private boolean checked = false;

	private OnCheckChangeListener checkChangeListener;

	/**
	 * When true, the checked state puts the thumb at slideRange and unchecked at minOffset; false
	 * swaps the two ends.
	 */
	private boolean leftOfOpen = true;

	private SwitchButtonScroller slideAnimator;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 更新位置. 并返回更新了的距离.
	 * 
	 * @param position 要更新的位置
	 * @return 离上次的x坐标差值
	 */
	private int moveSlideTo(int position) {
		// e.g. with a range of 4..56 and the thumb at 50, a request for 70 stores 56 and returns
		// 6.
		if (position < minOffset) {
			position = minOffset;
		} else if (position > slideRange) {
			position = slideRange;
		}
		int displacement = position - slidePosition;
		slidePosition = position;
		return displacement;
	}

	private void init() {
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		slideAnimator = new SwitchButtonScroller(this, getContext(),
				new AccelerateDecelerateInterpolator());
		paint = new Paint();
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	}

	final int getSlideLocation() {
		if (isChecked()) {
			return leftOfOpen ? slideRange : minOffset;
		} else {
			return leftOfOpen ? minOffset : slideRange;
		}
	}

	/**
	 * 切换开关
	 */
	public void toggle() {
		setCheck(!checked);
	}

	public void setDrawableResIds(int checkedResId, int uncheckedResId) {
		setDrawables(getResources().getDrawable(checkedResId), getResources()
				.getDrawable(uncheckedResId));
	}

	public void setDrawables(Drawable checkedDrawable, Drawable uncheckedDrawable) {

		this.checkedDrawable = checkedDrawable;
		this.uncheckedDrawable = uncheckedDrawable;

		// Bounds at intrinsic size, with the callbacks set so the drawables can ask this view to
		// redraw.
		this.checkedDrawable.setBounds(0, 0, this.checkedDrawable.getIntrinsicWidth(),
				checkedDrawable.getIntrinsicHeight());
		this.checkedDrawable.setCallback(this);

		this.uncheckedDrawable.setBounds(0, 0, this.uncheckedDrawable.getIntrinsicWidth(),
				this.uncheckedDrawable.getIntrinsicHeight());
		this.uncheckedDrawable.setCallback(this);
		// Computed from the offset current at this call, so setOffset must come before
		// setDrawables to change the range.
		slideRange = this.checkedDrawable.getIntrinsicWidth()
				- this.uncheckedDrawable.getIntrinsicWidth() - initialOffset;

		// Jumps the thumb to the end that matches the current state, without animation.
		moveSlideTo(getSlideLocation());
		requestLayout();
	}

	public boolean isChecked() {
		return this.checked;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		int[] myDrawableState = getDrawableState();

		// Passes the view's pressed and selected states on to stateful drawables before redrawing.
		if (checkedDrawable != null && checkedDrawable.isStateful()) {
			checkedDrawable.setState(myDrawableState);
		}
		if (uncheckedDrawable != null && uncheckedDrawable.isStateful()) {
			uncheckedDrawable.setState(myDrawableState);
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (checkedDrawable == null) {
			return;
		}

		// Rebuilt from the thumb drawable on every draw; a recycled result skips drawing both the
		// thumb and the track.
		Bitmap myBitmap = BitmapUtil.drawableToBitmap(uncheckedDrawable);

		if (myBitmap.isRecycled())
			return;

		canvas.save();
		checkedDrawable.draw(canvas);

		/* move the top drawable */
		int top = (checkedDrawable.getIntrinsicHeight() - uncheckedDrawable
				.getIntrinsicHeight()) / 2;
		canvas.drawBitmap(myBitmap, slidePosition, top, paint);

		/* reset the xfermode */
		paint.setXfermode(null);

		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (checkedDrawable != null) {
			// The size is the track's intrinsic size, whatever the measure specs ask for.
			this.setMeasuredDimension(checkedDrawable.getIntrinsicWidth(),
					checkedDrawable.getIntrinsicHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = ev.getX();
			touchState = 0;// 按下状态
			totalMovement = 0;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// 按下和当前的位移 大于 有效滚动距离
			if (touchState == 0
					&& Math.abs(downX - ev.getX()) > touchSlop) {
				touchState = TOUCHMODE_DRAGGING;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			} else if (touchState == TOUCHMODE_DRAGGING) {// 如果已经在 拖拽
															// "滑出去"
				float currentX = ev.getX();
				// Moves the thumb by the step since the last event and moves downX along, so each
				// event adds only its new distance.
				int disX = (int) (slidePosition + (currentX - downX));
				totalMovement += moveSlideTo(disX);
				downX = currentX;
				invalidate();
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			// A press without enough movement counts as a tap and toggles.
			if (touchState == 0) {// 如果没有滑动. 就切换
				toggle();
			} else if (touchState == TOUCHMODE_DRAGGING) {
				// 如果滑出去的位移超过背景宽度的 minChangeScale 倍
				if (Math
						.abs(totalMovement) > Math.abs(checkedDrawable.getIntrinsicWidth()
								* minChangeScale)) {
					toggle();
				} else { // 恢复原位
					slideAnimator.slide(isChecked());
				}
			}
			break;
		}
		default: // 默认 恢复 设置

			// Cancel and any other action slide the thumb back to the current state's end.
			slideAnimator.slide(isChecked());
			break;
		}
		super.onTouchEvent(ev);
		// The event is consumed only while the view is enabled, although the handling above runs
		// either way.
		return isEnabled();
	}

	public void setCheck(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			// It will notify super class to refresh selection state.
			setSelected(checked);
			// Before layout the width is 0, so the thumb is placed directly instead of being
			// animated.
			if (getWidth() > 0 && slideAnimator != null) {
				slideAnimator.slide(checked);
			} else {
				moveSlideTo(getSlideLocation());
			}
			// Reached only on an actual change, so setting the current value notifies no one.
			if (checkChangeListener != null) {
				checkChangeListener.onCheckChanged(isChecked());
			}
		}
	}

	public void setDuration(int animationDuration) {
		this.animationDuration = animationDuration;
	}

	public void setLeftOfOpenLocation(boolean leftOfOpen) {
		// Takes effect at the next placement; the thumb is not moved here.
		this.leftOfOpen = leftOfOpen;
	}

	public void setMinChangeDistanceScale(float minChangeScale) {
		this.minChangeScale = minChangeScale;
	}

	public void setOffset(int offset) {
		// Sets both the left limit and the amount taken off slideRange; call before setDrawables.
		this.initialOffset = offset;
		this.minOffset = offset;
	}

	public void setOnCheckChangeListener(OnCheckChangeListener mOnCheckChangeListener) {
		this.checkChangeListener = mOnCheckChangeListener;
	}

	@Override
	protected boolean verifyDrawable(Drawable drawable) {
		// Lets invalidations from the checked drawable redraw this view.
		return super.verifyDrawable(drawable) || drawable == checkedDrawable;
	}
}
