/*
 * Drives the app's browsing screens under Robolectric the way a finger would, and reads back what
 * they show. startMain builds the splash, follows it into the main screen and waits until the home
 * tab has drawn the server's games. The other helpers work on the views that come out of it. find
 * walks a view tree for a shown text. tap and tapRow climb from that text to the view that takes
 * the click. drag replays a touch gesture, and rowNames and waitForRows read the game names on
 * screen. next and target then report which activity a tap started, taking intents one by one from
 * the shadow's queue.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

/** Test helpers of the browsing jobs (home, tabs, lists, search): start, tap, drag, started screens. */
public final class Browse {

	/**
	 * Only static helpers, so the class is never instantiated.
	 */
	private Browse() {
	}

	/** The program's start: the splash leads to the main screen, whose home tab shows the server's games. */
	public static MainActivity startMain() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		MainActivity main = Ui.follow(splash, MainActivity.class);
		// Waiting for the first home game's name shows the server answer has been drawn, so
		// callers can read the home lists at once.
		Ui.waitFor("home games", () -> Ui.screen(main).contains("\u661f\u6d77\u8fdc\u5f81"));
		return main;
	}

	/** The shown text view with exactly this text under root, or null. */
	public static TextView find(View root, String text) {
		// Trimming lets a label padded with spaces still match. isShown rejects a view hidden
		// through itself or an ancestor, so a hidden copy of the same text is passed over. The
		// search is depth first and returns the first match in child order.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim()) && root.isShown()) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = find(g.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Taps the text as a finger would: the nearest clickable view holding it takes the tap. */
	public static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("no \"" + text + "\" shown", v);
		// A label inside a row or button layout is usually not clickable itself, so the tap goes
		// to the nearest clickable ancestor, the view a real touch would reach.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** Taps the row of the list that shows this text, as a finger would. */
	public static void tapRow(AdapterView<?> list, String text) {
		// Rows appear only after the adapter has its data, hence the wait. find runs again below
		// because the lambda's result is not kept.
		Ui.waitFor("row \"" + text + "\"", () -> find(list, text) != null);
		View v = find(list, text);
		// getPositionForView expects one of the list's own children, so the climb stops at the
		// direct child. performItemClick then fires the item listener with that row's position and
		// id.
		while (v.getParent() != list) {
			v = (View) v.getParent();
		}
		int position = list.getPositionForView(v);
		list.performItemClick(v, position, list.getItemIdAtPosition(position));
	}

	/** A finger drag of dy pixels over the view (dy < 0 pulls up), once an earlier pull's result has gone. */
	public static void drag(View v, float dy) {
		// The two idle seconds let an earlier refresh or load finish settling, so the new gesture
		// is not swallowed by it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves, 10 ms apart, each a tenth of dy. For dy = -2000 the finger goes to y-200,
		// y-400, … y-2000 over 100 ms, and then UP comes at 120 ms. The steps read as a drag
		// rather than a single jump.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Taps a bottom tab of the main screen and waits for its fragment to show. */
	public static Fragment tab(MainActivity main, int id) {
		((RadioButton) main.findViewById(id)).performClick();
		// fragments is keyed by the tab button's id. The wait covers the fragment transaction,
		// which is not committed at once.
		Ui.waitFor("tab shown", () -> main.fragments.get(id).isVisible());
		return main.fragments.get(id);
	}

	/** The game names the shown rows under root show (R.id.tv_game_name), top to bottom. */
	public static List<String> rowNames(View root) {
		List<String> out = new ArrayList<String>();
		collectNames(root, out);
		return out;
	}

	private static void collectNames(View v, List<String> out) {
		// A hidden subtree is skipped whole, so rows of a gone view never count. The depth-first
		// order gives top-to-bottom names in vertical layouts.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.getId() == R.id.tv_game_name && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectNames(g.getChildAt(i), out);
			}
		}
	}

	/** Waits until the rows under root begin with these game names. */
	public static void waitForRows(View root, String... names) {
		List<String> want = Arrays.asList(names);
		try {
			Ui.waitFor("rows " + want, () -> {
				List<String> shown = rowNames(root);
				// Only a prefix is compared. With want [A, B] and shown [A, B, C] the wait passes,
				// while shown [A] keeps waiting.
				return shown.size() >= want.size() && shown.subList(0, want.size()).equals(want);
			});
		} catch (AssertionError e) {
			// The failure is rethrown with the names and all texts on screen, so the message shows
			// what was there instead.
			throw new AssertionError(e.getMessage() + ", shown " + rowNames(root) + " on " + Ui.texts(root));
		}
	}

	/** The next activity the screen started. */
	public static Intent next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so successive calls give
		// successive starts.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		return i;
	}

	/**
	 * Reads the explicit target class. An intent without a component would fail here.
	 */
	public static String target(Intent i) {
		return i.getComponent().getClassName();
	}
}
