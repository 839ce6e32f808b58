/*
 * Drives the lebi screens under Robolectric. Each expected value is read from the same backend
 * call the screen uses, then checked against screen text, dialogs, popups and started activities.
 * Every test begins with its own Backend.freshUser, optionally completing a task through 00048
 * first, so it knows which tasks are done. Rows and buttons are found by walking the view tree for
 * views tagged with a LebiTask or LebiDownload, not by position. The reward tests read the balance
 * before and after an action to check the exact increment.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.ui.SearchActivity;
import cn.selrilor.market.ui.mywallet.Backend;
import cn.selrilor.market.ui.usercenter.BindPhoneActivity;
import cn.selrilor.market.ui.usercenter.EditInfoActivity;
import cn.selrilor.market.ui.usercenter.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Lebi home (00049, 00050), the task centre, downloads for lebi (00051), completing a task (00048, 00052). */
@RunWith(RobolectricTestRunner.class)
public class LebiJobsTest {

	/**
	 * Name of task 2. It is matched against list text and the reward toast, and it is the task
	 * whose operation button must start SearchActivity.
	 */
	static final String SEARCH_TASK = "\u641c\u7d22\u6e38\u620f";

	/** A fresh user with the search task (2) already done on the server: a balance and a log line to show. */
	static User userWithOneTask() {
		User u = Backend.freshUser();
		// Completing task 2 up front gives the home screen a mix of done and undone tasks, and
		// puts at least one entry in the 00050 log read by the popup check.
		Backend.inf(u, "00048", "op", "do", "tid", "2");
		return u;
	}

	static String balance(User u) {
		// The balance stays a string because the screen formats it into lebi_balance_label and
		// User.getGold is compared as text; only the reward test parses it.
		return Backend.inf(u, "00052").getAsJsonObject().get("gold").getAsString();
	}

	@Test
	public void lebiHomeShowsBalanceHowToAndLog() {
		User u = userWithOneTask();
		// Queried directly so the expected count and help text match whatever the server returns
		// for this user.
		JsonObject main = Backend.inf(u, "00049", "query", "state,count").getAsJsonObject();
		LebiMainActivity lebi = Robolectric.buildActivity(LebiMainActivity.class).setup().get();
		String expected = lebi.getString(R.string.lebi_balance_label, balance(u));
		Ui.waitFor("balance from 00052", () -> Ui.screen(lebi).contains(expected));
		// Counts tasks whose complete flag is 0.
		int undone = 0;
		for (JsonElement t : main.getAsJsonArray("list")) {
			undone += t.getAsJsonObject().get("complete").getAsInt() == 0 ? 1 : 0;
		}
		// Requires a real mix: with none or all undone, the label check below could not tell a
		// correct count from zero or the total.
		assertTrue(undone > 0 && undone < main.getAsJsonArray("list").size());
		String count = lebi.getString(R.string.unfinished_task_label, undone);
		Ui.waitFor("task count from 00049", () -> Ui.screen(lebi).contains(count));
		// Loading the home screen must also have written the server balance into UserManager's
		// current user.
		assertEquals(balance(u), UserManager.getInstance().getUser().getGold());

		lebi.findViewById(R.id.iv_help).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(lebi.getString(R.string.lebi_explein), ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
		// The help WebView is checked through the HTML last passed to loadDataWithBaseURL, which
		// must include the 00049 state text.
		assertTrue(shadowOf((android.webkit.WebView) help.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data
				.contains(main.get("state").getAsString()));
		help.findViewById(R.id.btn_close).performClick();
		assertFalse(help.isShowing());

		// Tapping the balance area opens a popup window rather than an activity. Its texts are
		// read through popupTexts, and the expected line joins the first 00050 entry's label and
		// gold with fixed text in the order the popup shows them.
		lebi.findViewById(R.id.ll_lebi).performClick();
		JsonArray log = Backend.inf(u, "00050", "page", "1").getAsJsonArray();
		JsonObject line = log.get(0).getAsJsonObject();
		String text = line.get("label").getAsString() + "\u83b7\u5f97" + line.get("gold").getAsString() + "\u4e50\u5e01";
		Ui.waitFor("log line from 00050", () -> popupTexts().contains(text));

		lebi.findViewById(R.id.ll_task_center).performClick();
		// getNextStartedActivity consumes the recorded intent, so the next check sees only the
		// download screen's intent.
		assertEquals(LebiTaskListActivity.class.getName(), shadowOf(lebi).getNextStartedActivity().getComponent().getClassName());
		lebi.findViewById(R.id.ll_download_lebi).performClick();
		assertEquals(LebiDownloadTaskActivity.class.getName(), shadowOf(lebi).getNextStartedActivity().getComponent().getClassName());
	}

	/** Texts of the windows other than activities' (the log popup). */
	static String popupTexts() {
		// Walks every root view WindowManagerGlobal holds, activity windows included. Texts are
		// joined with " | " within a root and " || " between roots; callers only test containment.
		StringBuilder sb = new StringBuilder();
		for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
			sb.append(String.join(" | ", Ui.texts(root))).append(" || ");
		}
		return sb.toString();
	}

	@Test
	public void taskCentreListsTasksAndEachLeadsToItsScreen() {
		User u = Backend.freshUser();
		// Task 1 is done before the list opens; it is the list's first entry, whose dialog must
		// show tv_complete and hide btn_operation.
		Backend.inf(u, "00048", "op", "do", "tid", "1");
		JsonArray tasks = Backend.inf(u, "00049", "query", "list").getAsJsonObject().getAsJsonArray("list");
		LebiTaskListActivity list = Robolectric.buildActivity(LebiTaskListActivity.class).setup().get();
		// Seeing the search task's name means the list has been filled. The screen text is then
		// captured once, and every task must appear as its name, " | ", its gold and a fixed
		// suffix.
		Ui.waitFor("tasks from 00049", () -> Ui.screen(list).contains(SEARCH_TASK));
		String screen = Ui.screen(list);
		for (JsonElement e : tasks) {
			JsonObject t = e.getAsJsonObject();
			assertTrue(screen, screen.contains(t.get("name").getAsString() + " | " + t.get("gold").getAsString() + "\u4e50\u5e01"));
		}

		// the sign-in is done today: its dialog says so and offers no action
		Dialog done = openTask(list, tasks.get(0).getAsJsonObject().get("name").getAsString());
		assertEquals(View.VISIBLE, done.findViewById(R.id.tv_complete).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.btn_operation).getVisibility());

		// Each pair is a task name and the activity its operation button must start; the name also
		// serves as the assertion message.
		String[][] leads = { { SEARCH_TASK, SearchActivity.class.getName() },
				{ "\u4fee\u6539\u6635\u79f0", EditInfoActivity.class.getName() },
				{ "\u4e0a\u4f20\u5934\u50cf", PersonalActivity.class.getName() },
				{ "\u7ed1\u5b9a\u624b\u673a", BindPhoneActivity.class.getName() } };
		for (String[] lead : leads) {
			openTask(list, lead[0]).findViewById(R.id.btn_operation).performClick();
			Intent next = shadowOf(list).getNextStartedActivity();
			assertEquals(lead[0], lead[1], next.getComponent().getClassName());
		}
		// the comment task sends the user back to the home tab to pick a game
		openTask(list, "\u53d1\u8868\u8bc4\u8bba").findViewById(R.id.btn_operation).performClick();
		// This task finishes the list screen with a result instead of starting an activity. The
		// resultSelect extra must carry the home tab's bottom-button id, and the result code must
		// be the one checked.
		assertTrue(list.isFinishing());
		assertEquals(1192737, shadowOf(list).getResultCode());
		assertEquals(R.id.hucn_main_bottom_home, shadowOf(list).getResultIntent().getIntExtra("resultSelect", 0));
	}

	/** Clicks the task row with the given name; returns its dialog. */
	static Dialog openTask(Activity list, String name) {
		// Matched by the row's LebiTask tag, so order does not matter. An unknown name yields
		// null, and the click then throws.
		View row = findRow(list.getWindow().getDecorView(), name);
		row.performClick();
		// The dialog appears asynchronously, so the latest dialog is polled until it exists and
		// shows. The title check ensures it belongs to this row.
		Ui.waitFor("task dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(name, ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		return d;
	}

	/**
	 * Depth-first search returning the first view tagged with a LebiTask of this name, or null.
	 */
	static View findRow(View v, String name) {
		if (v.getTag() instanceof cn.selrilor.market.model.LebiTask && name.equals(((cn.selrilor.market.model.LebiTask) v.getTag()).getName())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = findRow(((ViewGroup) v).getChildAt(i), name);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	@Test
	public void completingATaskShowsTheRewardAndTheNewBalance() {
		User u = Backend.freshUser();
		// The fresh user's starting balance is read first so the test checks the increment, not an
		// absolute number.
		String before = balance(u);
		ActivityController<LebiMainActivity> c = Robolectric.buildActivity(LebiMainActivity.class).setup();
		LebiMainActivity lebi = c.get();
		Ui.waitFor("balance shown", () -> Ui.screen(lebi).contains(lebi.getString(R.string.lebi_balance_label, before)));

		// what SearchResultCallback does once a search has answered
		LebiTaskApi.doTask(RuntimeEnvironment.getApplication(), 2);
		// The toast embeds the task name and a reward of 2, matching the increment asserted below.
		Ui.waitFor("reward toast", () -> ("\u5b8c\u6210\u3010" + SEARCH_TASK + "\u3011 \uff01\u83b7\u5f972\u4e50\u5e01").equals(ShadowToast.getTextOfLatestToast()));
		String after = balance(u);
		// Parsed as long to check the exact increment, e.g. before 5 gives after 7.
		assertEquals(Long.parseLong(before) + 2, Long.parseLong(after));

		// Cycling through stop and restart makes the home screen reload, when it must show the new
		// balance. It must also have updated both UserManager's user and the user stored in
		// UserDb.
		c.pause().stop().restart().start().resume();
		Ui.waitFor("new balance shown", () -> Ui.screen(lebi).contains(lebi.getString(R.string.lebi_balance_label, after)));
		assertEquals(after, UserManager.getInstance().getUser().getGold());
		assertEquals(after, cn.selrilor.common.db.UserDb.getUser(lebi).getGold());

	}
	@Test
	public void downloadTasksListAndRewardWhenTheGameRuns() {
		User u = Backend.freshUser();
		// The first entry of 00051 page 1 drives both the detail-page check and the reward check.
		JsonArray tasks = Backend.inf(u, "00051", "page", "1").getAsJsonArray();
		ActivityController<LebiDownloadTaskActivity> c = Robolectric.buildActivity(LebiDownloadTaskActivity.class).setup();
		LebiDownloadTaskActivity dl = c.get();
		JsonObject first = tasks.get(0).getAsJsonObject();
		Ui.waitFor("download tasks from 00051", () -> Ui.screen(dl).contains(first.get("gamename").getAsString()));
		String screen = Ui.screen(dl);
		for (JsonElement e : tasks) {
			JsonObject t = e.getAsJsonObject();
			assertTrue(screen, screen.contains(t.get("gamename").getAsString()));
			assertTrue(screen, screen.contains("+" + t.get("gold").getAsInt() + "\u4e50\u5e01"));
		}
		// A fresh user has done no download task, so the unfinished label must appear.
		assertTrue(screen, screen.contains(dl.getString(R.string.unfinished)));

		// a row opens the game's detail page
		android.widget.ListView list = dl.view.listView;
		// Position 1 is clicked, and the gameId check against the first task shows it maps to that
		// task.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(dl).getNextStartedActivity();
		assertEquals(cn.selrilor.market.ui.game.GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.get("gid").getAsLong(), detail.getLongExtra("gameId", 0));

		// the user taps the game's download button, leaves the screen and plays the game
		String pn = first.get("packagename").getAsString();
		// The download button is found by its LebiDownload tag's package. The game's package is
		// then registered as a running process in the shadow ActivityManager before the screen
		// stops, because the reward toast is awaited after stopping.
		findTagged(dl.getWindow().getDecorView(), pn).performClick();
		android.app.ActivityManager.RunningAppProcessInfo game = new android.app.ActivityManager.RunningAppProcessInfo(pn, 4242, new String[] { pn });
		shadowOf((android.app.ActivityManager) dl.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setProcesses(java.util.Collections.singletonList(game));
		c.pause().stop();
		String toast = "\u5b8c\u6210\u3010\u4e0b\u8f7d" + first.get("gamename").getAsString() + "\u3011 \uff01\u83b7\u5f97"
				+ first.get("gold").getAsInt() + "\u4e50\u5e01";
		Ui.waitFor("reward toast", () -> toast.equals(ShadowToast.getTextOfLatestToast()));
		// After returning, the row must show the received label, and the server must mark the
		// first task complete.
		c.restart().start().resume();
		Ui.waitFor("task shown as received", () -> Ui.screen(dl).contains(dl.getString(R.string.received)));
		assertEquals(1, Backend.inf(u, "00051", "page", "1").getAsJsonArray().get(0).getAsJsonObject().get("complete").getAsInt());
		// Equality with the task's gold holds only if the fresh user started at zero and earned
		// nothing else.
		assertEquals(String.valueOf(first.get("gold").getAsInt()), balance(u));
	}

	/** The download button whose task is the game with this package. */
	static View findTagged(View v, String pn) {
		// Same search as findRow, but matches a LebiDownload tag by package name.
		if (v.getTag() instanceof cn.selrilor.market.model.LebiDownload && pn.equals(((cn.selrilor.market.model.LebiDownload) v.getTag()).getPackagename())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = findTagged(((ViewGroup) v).getChildAt(i), pn);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}
}
