/*
 * ScrollView that reports its vertical scroll position to an OnScrollChangedListener and notices
 * when a drag ends. Touch events still go through to ScrollView. A gesture counts as a drag once
 * the finger moves more than the system touch slop from where it went down, and releasing after a
 * drag queues a message on the ScrollHandler.
 */
package cn.selrilor.market.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class HucnScrollView extends ScrollView {

	/**
	 * 屏蔽触屏状态
	 */
	private boolean locked;

	/**
	 * 触屏产生的标识符
	 */
	private float downY, moveY;

	/**
	 * 滚动位置
	 */
	int scrollY;

	OnScrollChangedListener scrollListener = null;

	/**
	 * 监测滚动的handler
	 */
	Handler handler = new ScrollHandler(this);

	/**
	 * 标识是否已经产生了移动
	 */
	private boolean hasMoved;

	/**
	 * 滑动的阈值
	 */
	private int touchSlop;

	public HucnScrollView(Context context) {

		this(context, null);
	}

	public HucnScrollView(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public HucnScrollView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);

		if (scrollListener != null) {

			// scrollY is refreshed only while a listener is set.
			scrollY = getScrollY();
			scrollListener.onScrolled(scrollY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 若未被屏蔽
		if (!locked) {

			boolean consume = false;

			// 滑动后抬手时延迟发送检测滚动的消息
			int action = event.getAction();
			switch (action) {

			// 触下
			case MotionEvent.ACTION_DOWN :

				downY = event.getY();

				hasMoved = false;

				return super.onTouchEvent(event);

				// 松手
			case MotionEvent.ACTION_UP :

				// 若已经在滑动
				if (hasMoved) {

					// The message is queued for 20 ms later, so the handler runs after ScrollView
					// has handled this release, with any fling already started.
					handler.sendMessageDelayed(handler.obtainMessage(), 20);

					hasMoved = false;
				}

				return super.onTouchEvent(event);

				// 产生动作
			case MotionEvent.ACTION_MOVE :

				moveY = event.getY();

				if (!hasMoved) {

					// Once true, hasMoved stays set until the next down or up, so moving back
					// toward downY does not clear it. For example, with a slop of 16, a 20 px move
					// sets it.
					hasMoved = Math.abs(downY - moveY) > touchSlop ? true
							: false;
				}

				return super.onTouchEvent(event);

			}

			consume = super.onTouchEvent(event);

			return consume;
		}

		return false;
	}

	public void setOnScrollListener(OnScrollChangedListener onScrollChangedListener) {

		this.scrollListener = onScrollChangedListener;
	}
}
