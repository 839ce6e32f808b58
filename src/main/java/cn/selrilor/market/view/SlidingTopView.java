/*
 * Vertical layout with a top view above a bottom view; dragging slides the top out and back, and
 * the ScrollView handles normal scrolling. offset is the top view's vertical position: 0 shows it
 * fully, -topHeight hides it, and onLayout places the bottom view directly under it. When a drag
 * should hide or reveal the top, dispatchTouchEvent sets scrollState, disables the ScrollView and
 * starts a ScrollPoller. handleMessage then steps offset and re-enables the ScrollView once idle.
 * setScrollView must be called before the first touch, because a down event reads its scroll
 * position.
 */
package cn.selrilor.market.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SlidingTopView extends LinearLayout implements Handler.Callback {

	/**
	 * 0 means idle, 1 means hiding the top, and 2 means revealing it.
	 */
	private int scrollState = 0;

	/**
	 * 1 while the top is fully shown and 0 once it is hidden. Only handleMessage changes it.
	 */
	private int direction = 1;

	private int offset = 0;

	private int contentWidth;

	private int topHeight;

	private View topView;

	private View bottomView;

	private ScrollView scrollView;

	private Handler handler = new Handler(this);

	private ScrollPoller timer;

	private float startY;

	private float startX;

	private int scrollYAtDown;

	private float lastY;

	private boolean measured;

	private boolean moved = false;

	private float downX;

	private float downY;

	/**
	 * 0 after a single-finger down. Any extra finger going down or up sets it to -1, which blocks
	 * starting a slide until the next down.
	 */
	private int pointerState;

	private int touchSlop;

	public SlidingTopView(Context context) {

		super(context);

		init(context);
	}

	public SlidingTopView(Context context, AttributeSet attrs) {

		super(context, attrs);

		init(context);
	}

	/**
	 * 获取事件的主方向
	 * 
	 * @param event
	 *            ：事件
	 * @return 1：水平方向；2：竖直方向
	 */
	private int getGestureDirection(MotionEvent event) {

		int motionDirection;

		// Compares total travel from the start point, so a tie counts as vertical.
		if (Math.abs(event.getX() - startX) > Math.abs(event.getY() - startY)) {
			// 水平方向
			motionDirection = 1;
		}
		else {
			// 垂直方向
			motionDirection = 2;
		}

		return motionDirection;
	}

	/**
	 * 获取滚动的方向
	 * 
	 * @param event
	 *            : MotionEvent method
	 * @param motionDirection
	 *            : 竖直方向未移动时返回的默认值
	 * @return 1：手指向上移动；2：手指向下移动；否则返回默认值
	 */
	private int resolveDirection(MotionEvent event, int motionDirection) {

		// 手势方向的判断
		if (event.getY() - lastY > 0) {
			// 手指向下移动
			motionDirection = 2;
		}

		if (event.getY() - lastY < 0) {
			// 手指向上移动
			motionDirection = 1;
		}

		lastY = event.getY();

		return motionDirection;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            : context
	 */
	private void init(Context context) {

		timer = new ScrollPoller(this, handler);
		setOrientation(LinearLayout.VERTICAL);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		int motionDirection = 0;

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN :
				pointerState = 0;
				startY = event.getY();
				startX = event.getX();
				downX = event.getX();
				downY = event.getY();
				lastY = event.getY();
				scrollYAtDown = scrollView.getScrollY();

				// 重置移动标识
				moved = false;

				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				pointerState = -1;
				break;
			case MotionEvent.ACTION_UP:
				// 重置移动标识
				moved = false;
				break;

			case MotionEvent.ACTION_MOVE :

				motionDirection = getGestureDirection(event);

				int direction = resolveDirection(event, 0);

				if ((!moved && Math.abs(event.getY() - downY) > touchSlop)
						|| (Math.abs(event.getX() - downX) > touchSlop)) {

					moved = true;
				}

				if (moved) {

					// 竖直方向滑动且顶部已收起时，跟随手指调整scrollView的滚动位置
					if (motionDirection == 2 && this.direction == 0
							&& scrollState == 0 && pointerState == 0) {

						// The target follows the finger from the scroll position at down. For
						// example, scrollYAtDown 100, startY 500 and Y 450 give 150.
						int childScrollYAtMove = scrollYAtDown
								+ (int) (startY - event.getY());

						int childBottomHeight = scrollView.getChildAt(0)
								.getMeasuredHeight();

						// The second test keeps the target below the child's height minus the
						// ScrollView's height, which is the largest position its content can fill.
						if (scrollView.getScrollY() - childBottomHeight <= 0
								&& scrollView.getChildAt(0).getMeasuredHeight() > scrollView
										.getMeasuredHeight()
										+ childScrollYAtMove) {

							scrollView.scrollTo(0, childScrollYAtMove);
						}
					}

					if (motionDirection == 2 && scrollView.getScrollY() >= 0
							&& direction == 1 && this.direction == 1
							&& scrollState == 0 && pointerState == 0) {

						// 手指向上移动且顶部展开时，开始收起顶部
						scrollState = 1;

						// 屏蔽scrollView
						scrollView.setEnabled(false);

						timer.startPolling(2L);

						// Turning this event into a cancel means the children, including the
						// ScrollView, receive ACTION_CANCEL from super.dispatchTouchEvent and drop
						// their own gesture.
						event.setAction(MotionEvent.ACTION_CANCEL);

						// 重置开始的触点
						startY = event.getY();
						startX = event.getX();

						// 重置按下时的滚动位置
						scrollYAtDown = 0;

					}
					else if (motionDirection == 2
							&& scrollView.getScrollY() == 0 && direction == 2
							&& this.direction == 0 && scrollState == 0
							&& pointerState == 0) {

						// 手指向下移动且scrollView位于顶部时，开始展开顶部
						scrollState = 2;

						// 使scrollView不响应触屏事件
						scrollView.setEnabled(false);

						// 开始timer
						timer.startPolling(2L);

						// 取消触屏事件
						event.setAction(MotionEvent.ACTION_CANCEL);

						// 重置开始的触点
						startY = event.getY();
						startX = event.getX();

						scrollYAtDown = 0;
					}
					else if (scrollState == 2 || scrollState == 1) {

						startY = event.getY();
					}

					requestLayout();
				}
		}

		super.dispatchTouchEvent(event);

		// Returning true keeps this layout receiving the rest of the gesture, whatever the
		// children did with it.
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {

		if (scrollState == 1) {
			// The cast truncates toward zero, so hiding moves in 3 px steps (0, -3, -6) and
			// revealing in 4 px steps (-10, -6, -2), each clamped at its end value.
			offset = (int) (offset - 3.5f);
			scrollView.scrollTo(0, 0);

			if (offset <= -topHeight) {

				offset = -topHeight;

				scrollState = 0;

				direction = 0;
			}
		}
		else {
			if (scrollState == 2) {
				offset = (int) (offset + 3.5f);
				scrollView.scrollTo(0, 0);

				if (offset >= 0) {
					offset = 0;
					scrollState = 0;
					direction = 1;
				}
			}
			else {
				// 恢复scrollView的触屏响应
				scrollView.setEnabled(true);
				Log.i("handler", "handler 取消mTimer");

				// 取消任务
				timer.cancelTask();
			}
		}

		requestLayout();

		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// For example, topHeight 200 and offset -200 place the top at -200..0 and start the bottom
		// at 0, so the bottom fills the layout.
		topView.layout(0, offset, contentWidth, topView.getMeasuredHeight()
				+ offset);

		bottomView.layout(0, topView.getMeasuredHeight() + offset, contentWidth,
				topView.getMeasuredHeight() + offset
						+ bottomView.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// This runs only on the first measure, so later size changes do not update contentWidth,
		// topHeight or the bottom view's height.
		if (!measured) {

			measured = true;

			// 获取整个布局测量的高度
			int bottomHeight = getMeasuredHeight();

			// 获取整个布局的宽度
			contentWidth = getMeasuredWidth();

			// 获取整个布局的顶部高度
			topView = getChildAt(0);

			topHeight = topView.getMeasuredHeight();

			// 获取整个布局的底部
			bottomView = getChildAt(1);

			// Giving the bottom view the whole layout's height lets it fill this layout once the
			// top has slid out.
			bottomView.setLayoutParams(new LayoutParams(contentWidth,
					bottomHeight));
		}
	}

	/**
	 * 设置scrollView
	 * 
	 * @param scrollView
	 *            ：scrollView
	 */
	public void setScrollView(ScrollView scrollView) {

		Log.i("tag", "setScrollView");

		this.scrollView = scrollView;
	}
}
