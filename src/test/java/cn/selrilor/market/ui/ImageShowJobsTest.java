/*
 * Checks the screenshot viewer ImageShowActivity, both as opened from a game's detail gallery and
 * as built directly with the extras an article sends. swipeLeft and tap build raw touch streams
 * and then idle the main looper, so pager settling and delayed single-tap handling finish before
 * the asserts. The current page is read from the AdView. For the article style, the visible page
 * is found by its left edge, and the zoom view inside it is tapped. An intent with no images must
 * finish at once.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.selrilor.common.view.adview.AdView;
import cn.selrilor.common.view.zoom.ZoomImageView;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.ui.game.GameDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The screenshot viewer: swipe between the images, a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImageShowJobsTest {

	/** A finger drag from right to left across the view. */
	static void swipeLeft(View v) {
		// The finger starts at 90% of the width and moves in eight 10% steps to 10%, then lifts at
		// 90 ms. The fling covers 80% of the width fast enough to turn one page. The final idle
		// lets the settle scroll end before the current item is read.
		float w = v.getWidth();
		float y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** A finger tap on the view, then the time a single tap needs to be confirmed. */
	static void tap(View v) {
		// Down and up 50 ms apart. The 500 ms idle passes the double-tap window, so a detector
		// waiting for it can report a single tap.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void screenshotsOfTheDetailPageSwipeAndATapCloses() {
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("gameId", 101L)).setup().get();
		// The gallery exists only after the detail has loaded, so the wait also checks that it is
		// there before counting three thumbnails.
		Ui.waitFor("screenshots", () -> detail.findViewById(R.id.hsv_gallery) != null
				&& ((LinearLayout) detail.findViewById(R.id.hsv_gallery)).getChildCount() == 3);
		LinearLayout gallery = (LinearLayout) detail.findViewById(R.id.hsv_gallery);
		// The second thumbnail, so the viewer must open at index 1.
		gallery.getChildAt(1).performClick();
		ImageShowActivity a = Ui.follow(detail, ImageShowActivity.class);
		AdView pager = (AdView) a.findViewById(R.id.adview);
		assertEquals(3, pager.getViewPager().getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		swipeLeft(pager.getViewPager());
		assertEquals(2, pager.getCurrentItem());
		// A swipe must not close the viewer.
		assertFalse(a.isFinishing());
		tap(pager.getViewPager());
		assertTrue(a.isFinishing());
	}

	@Test
	public void anArticlesImagesZoomShowTheirNumberAndATapCloses() {
		// as PhotoView (the article page) opens it: zoomable pages, numbered
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList("http://files.example/img/art-1.png",
				"http://files.example/img/art-2.png", "http://files.example/img/art-3.png"));
		// Extras as the article page sends them: the image list, the start index, and keyStyle 1
		// for numbered zoomable pages.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class).putExtra("imageUrls", urls)
				.putExtra("imageIndex", 0).putExtra("keyStyle", 1);
		ImageShowActivity a = Robolectric.buildActivity(ImageShowActivity.class, i).setup().get();
		AdView pager = (AdView) a.findViewById(R.id.adview);
		assertTrue(Ui.screen(a), Ui.texts(pager).contains("1/3"));
		swipeLeft(pager.getViewPager());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(Ui.screen(a), Ui.texts(pager).contains("2/3"));
		View page = pager.getViewPager().getChildAt(0);
		// A ViewPager's child order need not follow page order. The page shown is the child whose
		// left edge equals the pager's scrollX.
		for (int k = 0; k < pager.getViewPager().getChildCount(); k++) {
			if (pager.getViewPager().getChildAt(k).getLeft() == pager.getViewPager().getScrollX()) {
				page = pager.getViewPager().getChildAt(k);
			}
		}
		// The first child of a page is expected to be the zoom image.
		View zoom = ((ViewGroup) page).getChildAt(0);
		assertTrue(zoom instanceof ZoomImageView);
		// The tap goes to the zoom view itself, so its own tap handling must close the screen.
		tap(zoom);
		assertTrue(a.isFinishing());

		// nothing to show: it closes at once
		ImageShowActivity none = Robolectric.buildActivity(ImageShowActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class)).setup().get();
		assertTrue(none.isFinishing());
	}
}
