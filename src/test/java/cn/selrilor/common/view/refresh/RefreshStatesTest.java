/*
 * Runs two refresh components under Robolectric. The first test walks RefreshHelper through the
 * loading, content, empty, error and network-error states on a ShowStatusView. For each state,
 * assertShown checks that the content view shows only in the content state and that exactly one
 * status part is visible. The second test inflates the pull-to-refresh layout, feeds it synthetic
 * gestures through drag, and advances the paused main-looper clock through idle so that delayed
 * results and fold-backs run.
 */
package cn.selrilor.common.view.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.view.ShowStatusView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Page states (RefreshHelper over ShowStatusView) and pull states (PullToRefreshLayout) as the pages drive them.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshStatesTest {

	@Test
	public void loadingLeadsToContentEmptyOrErrorAndRetryReloads() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		View content = new View(a);
		ShowStatusView status = new ShowStatusView(a);
		RefreshHelper helper = new RefreshHelper(content, status);
		// A one-element array holds the counter because the lambda can only capture effectively
		// final locals.
		int[] retries = { 0 };
		// as the pages' retry listeners do: back to loading, then request again
		status.setRefreshDataListener(() -> {
			retries[0]++;
			helper.resetState();
		});

		helper.start();
		assertShown(helper, RefreshHelper.STATE_LOADING, status, content, R.id.ll_loading);
		helper.hideLoading();
		assertShown(helper, RefreshHelper.STATE_CONTENT, status, content, 0);
		// A second hideLoading while content is shown leaves the state unchanged.
		helper.hideLoading();
		assertEquals(RefreshHelper.STATE_CONTENT, helper.getState());

		// The message is set before showEmpty, and the assertion below reads it back from
		// tv_no_date.
		helper.showEmptyMessage(R.string.no_data_nogift);
		helper.showEmpty();
		assertShown(helper, RefreshHelper.STATE_EMPTY, status, content, R.id.tv_no_date);
		assertEquals(a.getString(R.string.no_data_nogift), ((TextView) status.findViewById(R.id.tv_no_date)).getText().toString());
		assertFalse(helper.hasError());

		helper.showError();
		assertShown(helper, RefreshHelper.STATE_ERROR, status, content, R.id.request_fail);
		assertTrue(helper.hasError());
		// In the error state the operation button calls the retry listener, which resets the
		// helper to loading.
		status.findViewById(R.id.operation).performClick();
		assertEquals(1, retries[0]);
		assertShown(helper, RefreshHelper.STATE_LOADING, status, content, R.id.ll_loading);

		helper.showNetworkError();
		assertShown(helper, RefreshHelper.STATE_NETWORK_ERROR, status, content, R.id.request_fail);
		assertTrue(helper.hasError());
		status.findViewById(R.id.operation).performClick();
		// In the network-error state the same button does not call the retry listener; instead it
		// starts the system settings screen.
		assertEquals(1, retries[0]);
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void pullingRefreshesOrLoadsAndTheResultIsShownThenHidden() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.setContentView(R.layout.pulltorefresh_list_layout);
		PullToRefreshLayout layout = a.findViewById(R.id.pr_layout);
		PullListView list = a.findViewById(R.id.psv_listview);
		list.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		// The header and footer are taken by child position 1 and 2, so they depend on the child
		// order in pulltorefresh_list_layout.
		TextView header = (TextView) layout.getChildAt(1);
		TextView footer = (TextView) layout.getChildAt(2);
		List<String> calls = new ArrayList<>();
		layout.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		// Running pending main-looper work lets the layout pass finish, so the header has a
		// measured height.
		idle(20);
		int indicator = header.getHeight();
		assertTrue(indicator > 0);

		// pull down past the header: refreshing; a success result shows, then everything folds back
		drag(layout, 10, 400);
		assertEquals(List.of("refresh"), calls);
		assertEquals(a.getString(R.string.refreshing), header.getText().toString());
		// While refreshing, the list stays pushed down by exactly the header's height.
		assertEquals(indicator, list.getTop());
		layout.refreshFinish(PullToRefreshLayout.SUCCEED);
		assertEquals(a.getString(R.string.refresh_succeed), header.getText().toString());
		// 1100 ms moves the clock past the time the result text stays shown. After that the header
		// shows its pull prompt again and the list top returns to 0.
		idle(1100);
		assertEquals(a.getString(R.string.pull_to_refresh), header.getText().toString());
		assertEquals(0, list.getTop());

		// pull up: loading more; a failure result shows, then folds back
		drag(layout, 400, 10);
		assertEquals(List.of("refresh", "more"), calls);
		assertEquals(a.getString(R.string.loading_label), footer.getText().toString());
		// Loading more shifts the list up by the same amount, so its top is the negative header
		// height.
		assertEquals(-indicator, list.getTop());
		layout.loadMoreFinish(PullToRefreshLayout.FAIL);
		assertEquals(a.getString(R.string.load_fail), footer.getText().toString());
		idle(1100);
		assertEquals(0, list.getTop());

		// result 2 (request not finished): folds back at once; a short pull folds back without a call
		drag(layout, 10, 400);
		layout.refreshFinish(2);
		// After result 2, 20 ms is already enough to fold back, whereas the other results needed
		// 1100 ms.
		idle(20);
		assertEquals(0, list.getTop());
		assertEquals(a.getString(R.string.pull_to_refresh), header.getText().toString());
		// This pull is only 20 px, and it triggers no listener call, so calls keeps its size of 3.
		drag(layout, 10, 30);
		assertEquals(0, list.getTop());
		assertEquals(3, calls.size());
	}

	/**
	 * Pass 0 as part for the content state: resource ids are never 0, so the loop then expects no
	 * status part to be visible.
	 */
	private static void assertShown(RefreshHelper helper, int state, ShowStatusView status, View content, int part) {
		assertEquals(state, helper.getState());
		boolean contentState = state == RefreshHelper.STATE_CONTENT;
		assertEquals(contentState ? View.GONE : View.VISIBLE, status.getVisibility());
		assertEquals(contentState ? View.VISIBLE : View.GONE, content.getVisibility());
		for (int id : new int[] { R.id.ll_loading, R.id.tv_no_date, R.id.request_fail }) {
			assertEquals("part " + id + " in state " + state, id == part, status.findViewById(id).getVisibility() == View.VISIBLE);
		}
	}

	private static void drag(View layout, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// All three events keep x at 100, and the single MOVE jumps straight to toY, so the whole
		// distance is covered in one step.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
		idle(20);
	}

	private static void idle(long ms) {
		// idleFor moves the paused main-looper clock forward and runs every task due by then, so
		// timed animations finish without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
