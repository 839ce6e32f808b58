/*
 * Tells PullToRefreshLayout whether the list is at its top or bottom edge, and each check can be
 * turned off by a flag.
 */
package cn.selrilor.common.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView：滚到顶部时可下拉，最后一项完全露出时可上拉
 */
public class PullListView extends ListView implements Pullable {

	private boolean pullDownEnabled = true;

	private boolean pullUpEnabled = true;

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCanPullDown(boolean can) {
		pullDownEnabled = can;
	}

	public void setCanPullUp(boolean can) {
		pullUpEnabled = can;
	}

	@Override
	public boolean canPullDown() {
		if (!pullDownEnabled) {
			return false;
		}
		// An empty or not yet laid-out list counts as being at the top, so pull-to-refresh still
		// works with no rows.
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (!pullUpEnabled || getCount() == 0) {
			return false;
		}
		int last = getLastVisiblePosition();
		if (last != getCount() - 1) {
			return false;
		}
		// Child indexes count from the first visible row, so the last row's view sits at last
		// minus the first visible position.
		View lastChild = getChildAt(last - getFirstVisiblePosition());
		return lastChild != null && lastChild.getBottom() <= getHeight() - getPaddingBottom();
	}
}
