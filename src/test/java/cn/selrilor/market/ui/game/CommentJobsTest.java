/*
 * Covers the comments tab of the detail page and the comment dialog. Tests post comments through
 * send() with service 00009, open a detail page with open(), tap the comments tab and read the
 * texts under the comment ScrollView. Comments are written as a guest, since @Before logs out. The
 * rating test switches ANDROID_ID to a new value so the server sees a device that has never
 * commented, and restores the old value in finally. The dialog is only offered for an installed
 * game, so the test that reaches it calls install first.
 */
package cn.selrilor.market.ui.game;

import static cn.selrilor.market.ui.game.GameDetailJobsTest.install;
import static cn.selrilor.market.ui.game.GameDetailJobsTest.next;
import static cn.selrilor.market.ui.game.GameDetailJobsTest.open;
import static cn.selrilor.market.ui.game.GameDetailJobsTest.send;
import static cn.selrilor.market.ui.game.GameDetailJobsTest.tap;
import static cn.selrilor.market.ui.game.GameDetailJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;

import cn.selrilor.common.http.RequestManager;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.proxy.DefaultRequestProxy;
import cn.selrilor.market.proxy.response.BaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The comments tab of the detail page (00010) and the comment dialog (00009). */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

	/**
	 * Display names, used both to wait for the right detail page and in the texts checked.
	 */
	static final String LINKUP = "\u8fde\u8fde\u770b";
	static final String CITYRUNNER = "\u57ce\u5e02\u8dd1\u9177";

	/**
	 * Counts the texts that start with prefix; used to count comment rows ("From ") and this
	 * test's own posts.
	 */
	static int count(List<String> texts, String prefix) {
		int n = 0;
		for (String t : texts) {
			if (t.startsWith(prefix)) {
				n++;
			}
		}
		return n;
	}

	/** Comments here are a guest's (each test starts logged out). */
	@Before
	public void loggedOut() {
		// Reuses GameDetailJobsTest's setup, which initialises UserManager and logs out.
		new GameDetailJobsTest().loggedOut();
	}

	@Test
	public void theCommentsTabShowsTheStarHistogramAndLoadsMorePages() {
		// 16 more comments on 113: three in four give 10 points (5 stars), one in four 6 (3 stars)
		for (int i = 0; i < 16; i++) {
			// 16 posts: i % 4 == 0 for i = 0, 4, 8 and 12 gives four scores of 6, and the other
			// twelve score 10.
			send(BaseResponse.class, "00009", "gid", "113", "content", "paged comment " + i, "score", i % 4 == 0 ? "6" : "10");
		}
		GameDetailActivity a = open(113, CITYRUNNER);
		tap(a, a.getString(R.string.comment));
		ScrollView root = a.presenter.commentScroll;
		Ui.waitFor("comments", () -> count(Ui.texts(root), "paged comment ") > 0);
		List<String> t = Ui.texts(root);
		// The second text reads "<n> comments". The total can exceed 16 because the server keeps
		// posts from earlier runs.
		int total = Integer.parseInt(t.get(1).replace(" comments", ""));
		assertTrue(t.toString(), total >= 16);
		// the grade and the five rows (5 stars down to 1) as long as no one else rates this game
		assertEquals("9.0", t.get(0));
		assertEquals(List.of("75%", "0%", "25%", "0%", "0%"), t.subList(2, 7));
		// the first page holds 15; scrolling to the end loads the next page
		assertEquals(15, count(t, "From "));
		assertEquals(a.getString(R.string.load_more), t.get(t.size() - 1));
		root.scrollTo(0, root.getChildAt(0).getHeight());
		Ui.waitFor("page 2", () -> count(Ui.texts(root), "paged comment ") > 15);
		List<String> t2 = Ui.texts(root);
		// After the second page at most 30 rows show, or fewer if the total is below 30.
		assertEquals(Math.min(total, 30), count(t2, "From "));
	}

	/** This device has never commented: a new ANDROID_ID, taken up by both request paths. */
	static String freshDevice() {
		Application app = RuntimeEnvironment.getApplication();
		// Returns the current ANDROID_ID so the caller can restore it. System.nanoTime makes the
		// new id unique for each call.
		String old = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		useDevice("commenter-" + System.nanoTime());
		return old;
	}

	static void useDevice(String id) {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
		// After the setting changes, RequestManager and DefaultRequestProxy each reread device
		// info from the application, so both request paths send the new id.
		RequestManager.getInstance();
		RequestManager.initDeviceInfo(app);
		DefaultRequestProxy.getInstance().initDeviceInfo(app);
	}

	@Test
	public void aCommentIsRatedWrittenAndTheListReloads() {
		String old = freshDevice();
		try {
			// The package is installed at versionCode 6 so that the detail page offers the comment
			// button.
			install("com.example.linkup", 6);
			GameDetailActivity a = open(114, LINKUP);
			tap(a, a.getString(R.string.comment));
			ScrollView list = a.presenter.commentScroll;
			Button comment = (Button) a.findViewById(R.id.btn_comment);
			assertEquals(View.VISIBLE, comment.getVisibility());
			comment.performClick();
			ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
			// The dialog is started for a result with request code 1347. firstComment is true
			// because this device id has never commented on 114.
			assertEquals(1347, req.requestCode);
			assertEquals(114L, req.intent.getLongExtra("gameId", 0));
			assertTrue(req.intent.getBooleanExtra("firstComment", false));

			// The dialog is built from the captured intent, because Robolectric does not start it.
			GameCommentDialogActivity d = Robolectric.buildActivity(GameCommentDialogActivity.class, req.intent).setup().get();
			RatingBar stars = (RatingBar) d.findViewById(R.id.rb_grade);
			assertEquals(View.VISIBLE, stars.getVisibility());
			stars.setRating(4);
			// Four stars gives the label Good.
			assertEquals("Good", ((TextView) d.findViewById(R.id.tv_grade_label)).getText().toString());
			String text = "rated comment " + System.nanoTime();
			((EditText) d.findViewById(R.id.et_comment)).setText(text);
			d.findViewById(R.id.btn_submit).performClick();
			// Submitting posts the comment; the dialog finishes with RESULT_OK once the server
			// answers.
			Ui.waitFor("posted", d::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
			assertEquals(d.getString(R.string.comment_success_hint), toast());

			// back on the detail page the list reloads with the comment and its 4 stars
			shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
			Ui.waitFor("reloaded", () -> Ui.texts(list).contains(text));
			View row = GameDetailJobsTest.text(list, text);
			// Climbs from the comment's text view to the ancestor holding the rating bar, which is
			// the comment's row.
			while (row.findViewById(R.id.rv_game_grade) == null) {
				row = (View) row.getParent();
			}
			assertEquals(4.0f, ((RatingBar) row.findViewById(R.id.rv_game_grade)).getRating(), 0.01f);
			// a second comment from this device is not rated again
			comment.performClick();
			// The detail page now knows this device has commented, so the next dialog starts with
			// firstComment false.
			assertFalse(shadowOf(a).getNextStartedActivityForResult().intent.getBooleanExtra("firstComment", true));
		} finally {
			// Restores the device id even when an assertion fails, because the setting outlives
			// the test.
			useDevice(old);
		}
	}

	@Test
	public void anEmptyCommentIsRefusedAndOnlyAnInstalledGameTakesComments() {
		// not installed: the comment button only says so and gives way to the download button
		GameDetailActivity a = open(114, LINKUP);
		tap(a, a.getString(R.string.comment));
		a.findViewById(R.id.btn_comment).performClick();
		assertEquals(a.getString(R.string.installed_can_comment), toast());
		assertEquals(View.GONE, a.findViewById(R.id.btn_comment).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_operation).getVisibility());
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		// a blank comment is refused and nothing is sent; a follow-up comment shows no stars
		Intent i = new Intent(a, GameCommentDialogActivity.class).putExtra("gameId", 114L).putExtra("firstComment", false);
		GameCommentDialogActivity d = Robolectric.buildActivity(GameCommentDialogActivity.class, i).setup().get();
		assertEquals(View.GONE, d.findViewById(R.id.rb_grade).getVisibility());
		((EditText) d.findViewById(R.id.et_comment)).setText("   ");
		// Whitespace only counts as empty: the dialog shows a toast, stays open and keeps submit
		// enabled.
		d.findViewById(R.id.btn_submit).performClick();
		assertEquals(d.getString(R.string.comment_no_emtpy), toast());
		assertFalse(d.isFinishing());
		assertTrue(d.findViewById(R.id.btn_submit).isEnabled());
		d.findViewById(R.id.btn_cancel).performClick();
		assertTrue(d.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());

		// without a game the dialog closes at once
		GameCommentDialogActivity none = Robolectric.buildActivity(GameCommentDialogActivity.class,
				new Intent(a, GameCommentDialogActivity.class)).setup().get();
		// Without a gameId extra, the dialog finishes during setup and shows the init_error toast.
		assertTrue(none.isFinishing());
		assertEquals(none.getString(R.string.init_error), toast());
	}
}
