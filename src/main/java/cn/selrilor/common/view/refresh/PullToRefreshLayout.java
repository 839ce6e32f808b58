/*
 * Shifts its content child, with a header above it and a footer below it, by pullDownY plus
 * pullUpY. dispatchTouchEvent grows these from half the finger's travel while the child's Pullable
 * checks allow it. A release past indicatorHeight enters REFRESHING or LOADING and calls both
 * listeners. The caller ends it through refreshFinish, loadMoreFinish or the complete methods,
 * which show a result in state DONE and post MSG_HIDE to reset everything.
 */
package cn.selrilor.common.view.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.selrilor.market.R;

/**
 * 下拉刷新、上拉加载布局。布局中的唯一子视图是内容（PullListView 或 PullScrollView），
 * 其上方加一个刷新头、下方加一个加载尾。
 * <p>
 * 结束刷新/加载时的结果：0 成功，1 失败，2 请求未完成（不显示结果，直接收起）。
 * 成功和失败的结果文字显示一秒后收起。
 */
public class PullToRefreshLayout extends FrameLayout {

	/** 结果：成功 */
	public static final int SUCCEED = 0;
	/** 结果：失败 */
	public static final int FAIL = 1;

	/**
	 * A pull is tracked only in INIT and the two RELEASE states; REFRESHING, LOADING and DONE hold
	 * the indicator in place until hide runs.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/** 收起刷新头和加载尾 */
	private static final int MSG_HIDE = 0x7e10;
	/** 延时结束：MSG_COMPLETE + 结果 */
	private static final int MSG_COMPLETE = 0x7e20;

	private static final long RESULT_SHOW_TIME = 1000;
	private static final long COMPLETE_DELAY = 500;

	private int state = INIT;

	/** 下拉距离（>= 0）和上拉距离（<= 0） */
	private float pullDownY;
	private float pullUpY;

	private float lastY;
	/**
	 * Set when a second finger goes down or up; pulling stays off until the next ACTION_DOWN.
	 */
	private boolean multiTouch;

	private TextView headerView;
	private TextView footerView;
	private View pullableView;
	private int indicatorHeight;

	private OnRefreshListener refreshListener;
	private PullToRefreshListener pullListener;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onMessage(msg.what);
		}
	};

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Height of the header and footer, 50 dp, and also the pull distance that arms a release,
		// e.g. 150 px at density 3.
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		headerView = createIndicator(context);
		footerView = createIndicator(context);
		setText();
	}

	private TextView createIndicator(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs before the indicators are added, so index 0 is the inflated content and not the
		// header.
		pullableView = getChildAt(0);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnRefreshListener(PullToRefreshListener listener) {
		pullListener = listener;
	}

	/**
	 * 结束下拉刷新
	 *
	 * @param result 0 成功，1 失败，2 未完成（直接收起）
	 */
	public void refreshFinish(int result) {
		finish(true, result);
	}

	/**
	 * 结束上拉加载
	 *
	 * @param result 0 成功，1 失败，2 未完成（直接收起）
	 */
	public void loadMoreFinish(int result) {
		finish(false, result);
	}

	/**
	 * 立即结束正在进行的刷新或加载
	 */
	public void completeWithState(int result) {
		// Treated as a load if the state is LOADING or the footer is pulled out; otherwise it ends
		// as a refresh.
		finish(!(state == LOADING || pullUpY < 0), result);
	}

	/**
	 * 稍后结束正在进行的刷新或加载
	 */
	public void completeWithDelay(int result) {
		// Encodes the result in the message code; onMessage accepts only results 0 to 2, so any
		// other value posts a message that is then ignored.
		handler.sendEmptyMessageDelayed(MSG_COMPLETE + result, COMPLETE_DELAY);
	}

	/**
	 * 处理本布局的延时消息（收起、延时结束），其它消息忽略
	 */
	public void onMessage(int what) {
		if (what == MSG_HIDE) {
			hide();
		} else if (what >= MSG_COMPLETE && what <= MSG_COMPLETE + 2) {
			completeWithState(what - MSG_COMPLETE);
		}
	}

	private void finish(boolean refresh, int result) {
		// Drops a hide that is still pending, so the one-second timer restarts for this result.
		handler.removeMessages(MSG_HIDE);
		boolean shown = refresh ? pullDownY > 0 : pullUpY < 0;
		// Nothing is shown when the chosen indicator is not pulled out, or for result 2 or any
		// unknown value; everything resets at once.
		if (!shown || (result != SUCCEED && result != FAIL)) {
			hide();
			return;
		}
		TextView view = refresh ? headerView : footerView;
		if (refresh) {
			view.setText(result == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
		} else {
			view.setText(result == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		}
		// DONE blocks further pulling until MSG_HIDE returns the layout to INIT; setText has no
		// DONE case, so the result text stays.
		state = DONE;
		handler.sendEmptyMessageDelayed(MSG_HIDE, RESULT_SHOW_TIME);
	}

	private void hide() {
		pullDownY = 0;
		pullUpY = 0;
		changeState(INIT);
		requestLayout();
	}

	private void changeState(int newState) {
		state = newState;
		setText();
	}

	private void setText() {
		switch (state) {
		case INIT:
			headerView.setText(R.string.pull_to_refresh);
			footerView.setText(R.string.pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			headerView.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			headerView.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			footerView.setText(R.string.release_to_load);
			break;
		case LOADING:
			footerView.setText(R.string.loading_label);
			break;
		}
	}

	private boolean canPullDown() {
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullDown();
	}

	private boolean canPullUp() {
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			multiTouch = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			multiTouch = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!multiTouch && (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD)) {
				// 拉动距离为手指移动距离的一半
				float dy = (ev.getY() - lastY) / 2;
				// A pull-down in progress continues even if the finger reverses. A new one starts
				// only with no pull-up, a downward move and the content at its top, and the
				// distance is clamped between 0 and the layout height. The pull-up branch mirrors
				// this with negative values.
				if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
					pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
					// With indicatorHeight 150, a pullDownY of 160 arms refresh, and shrinking
					// back to 140 returns the state to INIT.
					changeState(pullDownY >= indicatorHeight ? RELEASE_TO_REFRESH : INIT);
				} else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
					pullUpY = Math.min(0, Math.max(pullUpY + dy, -getMeasuredHeight()));
					changeState(-pullUpY >= indicatorHeight ? RELEASE_TO_LOAD : INIT);
				}
			}
			// Updated in every state, so when the state returns to INIT mid-gesture, the next
			// delta is not the whole distance moved meanwhile.
			lastY = ev.getY();
			if (pullDownY > 0 || pullUpY < 0) {
				requestLayout();
				if (state != REFRESHING && state != LOADING && state != DONE) {
					// 拉动时内容视图不再滚动或响应点击
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// An armed release snaps the indicator to exactly indicatorHeight and cancels the
			// gesture for the content, so the release never counts as a click.
			if (state == RELEASE_TO_REFRESH) {
				pullDownY = indicatorHeight;
				changeState(REFRESHING);
				requestLayout();
				ev.setAction(MotionEvent.ACTION_CANCEL);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
				if (pullListener != null) {
					pullListener.onPullDownToRefresh();
				}
			} else if (state == RELEASE_TO_LOAD) {
				pullUpY = -indicatorHeight;
				changeState(LOADING);
				requestLayout();
				ev.setAction(MotionEvent.ACTION_CANCEL);
				if (refreshListener != null) {
					refreshListener.onLoadMore();
				}
				if (pullListener != null) {
					pullListener.onPullUpToRefresh();
				}
			} else if (state == INIT && (pullDownY > 0 || pullUpY < 0)) {
				hide();
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		// Always returns true, so this layout keeps receiving the whole gesture even when the
		// child handles none of it.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (pullableView == null) {
			super.onLayout(changed, left, top, right, bottom);
			return;
		}
		int width = right - left;
		// Only one distance is non-zero at a time, because each pull starts only while the other
		// is 0; so +150 moves everything down and -150 moves it up.
		int offset = (int) (pullDownY + pullUpY);
		int contentHeight = pullableView.getMeasuredHeight();
		// The header ends where the content begins, so at offset 0 it sits just above the layout's
		// top edge.
		headerView.layout(0, offset - headerView.getMeasuredHeight(), width, offset);
		pullableView.layout(0, offset, width, offset + contentHeight);
		footerView.layout(0, offset + contentHeight, width, offset + contentHeight + footerView.getMeasuredHeight());
	}
}
