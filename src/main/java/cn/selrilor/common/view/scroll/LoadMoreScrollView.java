/*
 * A scroll view whose content sits between an optional header and a footer, and which asks a
 * listener for more items when scrolled to the bottom. initLayouts builds one vertical root that
 * holds the header stub, the content layout and the footer. addView is overridden so callers'
 * children go into the content layout. onScrollChanged calls onLoadMore once, then waits until new
 * content is added or setInvokeSwitch(true) re-arms it, while showLoadFinished and showLoadMore
 * turn loading off and on and update the footer text.
 */
package cn.selrilor.common.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.view.HucnScrollView;

public class LoadMoreScrollView extends HucnScrollView {

	protected OnScrollLoadListener loadListener;

	private Context context;
	private LinearLayout rootLayout;
	private LinearLayout contentLayout;
	private LinearLayout outerLayout;
	private TextView footView;
	private ViewStub headStub;
	private GestureDetector gestureDetector;

	/**
	 * canLoadMore gates loading as a whole; invokeEnabled stops repeat calls while one load is
	 * under way.
	 */
	private boolean canLoadMore = true;
	private boolean invokeEnabled = true;

	public LoadMoreScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(
				this));
		initLayouts();
	}

	public LoadMoreScrollView(Context context) {
		this(context, null);
	}

	private void initLayouts() {
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// super.addView bypasses the override below, which would put the root inside a content
		// layout that does not exist yet.
		super.addView(rootLayout);

		outerLayout = new LinearLayout(context);
		outerLayout.setOrientation(LinearLayout.VERTICAL);

		initHeadStub();
		initContentLayout();
		initFootView();

		rootLayout.addView(outerLayout);
	}

	/** 初始化主体布局 */
	private void initContentLayout() {
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(params);
		outerLayout.addView(contentLayout);
	}

	/** 初始化头部 */
	private void initHeadStub() {
		headStub = new ViewStub(context);
		outerLayout.addView(headStub);
	}

	/** 初始化尾部 */
	private void initFootView() {
		RelativeLayout layout = new RelativeLayout(context);
		footView = new TextView(context);
		footView.setTextAppearance(context, R.style.text_gray_a9a9a9_px26);
		footView.setGravity(Gravity.CENTER);
		footView.setText(R.string.load_more);

		// The footer text is 80px high and is centred, by the CENTER_IN_PARENT rule, over a 1px
		// divider line inset by the boundary margin on each side.
		RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
		
		View v = new View(context);
		v.setBackgroundColor(context.getResources().getColor(R.color.gray_dedede));
		tvParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		int margin = (int) context.getResources().getDimension(R.dimen.big_boundary_margin);
        lineParams.setMargins(margin, 0, margin, 0);
        layout.addView(v, lineParams);
        layout.addView(footView, tvParams);
		outerLayout.addView(layout);
	}

	public void showLoadFinished() {
		canLoadMore = false;
		footView.setText(R.string.pullscrollview_load_finish);
	}

	@Override
	public void addView(View child) {
		// Children go into the content layout, and new content re-arms the load trigger.
		contentLayout.addView(child);
		invokeEnabled = true;
	}
	
	public void showLoadMore() {
		canLoadMore = true;
		footView.setText(R.string.load_more);
	}
	
	public boolean hasContent() {
		return contentLayout!=null && contentLayout.getChildCount()>0;
	}

	public LinearLayout getChilder() {
		return rootLayout;
	}

	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	public final View getFootView() {
		return footView;
	}

	public LinearLayout getLlayout() {
		return outerLayout;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts only when the base class would and the gesture detector sees a mostly
		// vertical scroll, leaving horizontal swipes to children; the detector is asked only in
		// that case.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (!canLoadMore)
			return;

		// True at the bottom: with scrollY 1200, height 800 and a range of 2000, 1200 + 800 >=
		// 2000 triggers a load.
		if (getScrollY() + getHeight() >= computeVerticalScrollRange()
				&& invokeEnabled) {
			loadListener.onLoadMore();
			invokeEnabled = false;
		}
	}

	public final void setFootView(TextView footView) {
		// Replaces only the reference that showLoadMore and showLoadFinished update; the footer
		// already in the layout stays where it is.
		this.footView = footView;
	}

	public void setHeadLayout(int layoutId) {
		// A ViewStub can be inflated once and then leaves the layout, so this can be called only
		// once.
		headStub.setLayoutResource(layoutId);
		headStub.inflate();
	}

	public void setInvokeSwitch(boolean switchOn) {
		invokeEnabled = switchOn;
	}
	
	public void setOnScrollLoadListener(OnScrollLoadListener l) {
		loadListener = l;
	}
}
