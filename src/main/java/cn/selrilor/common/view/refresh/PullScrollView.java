/*
 * Tells PullToRefreshLayout when the scroll view is at its top or bottom; only pulling up can be
 * turned off.
 */
package cn.selrilor.common.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新、上拉加载的 ScrollView：滚到顶部时可下拉，滚到底部时可上拉
 */
public class PullScrollView extends ScrollView implements Pullable {

	private boolean pullUpEnabled = true;

	public PullScrollView(Context context) {
		super(context);
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCanPullUp(boolean can) {
		pullUpEnabled = can;
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() <= 0;
	}

	@Override
	public boolean canPullUp() {
		if (!pullUpEnabled || getChildCount() == 0) {
			return false;
		}
		View child = getChildAt(0);
		// At the bottom once the offset covers the child's extra height: a 1500 px child in a 1000
		// px view counts from scrollY 500.
		return getScrollY() >= child.getHeight() - getHeight();
	}
}
