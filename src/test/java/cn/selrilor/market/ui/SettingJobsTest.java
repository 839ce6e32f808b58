/*
 * Drives SettingActivity and the feedback and about screens it opens, checking what each action
 * leaves behind. That means stored preferences in the setting file, alarms on the shadow
 * AlarmManager, toasts, started intents and request lines in Ui.serverLog. The helpers idle the
 * main looper after each step, because clicks, toasts and switch animations run through posted
 * messages. tap also moves the clock forward. The alarms shadow is taken from the same application
 * the activities run in, so the alarm set at application start is visible to the first switch
 * test.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.selrilor.common.manager.CacheManager;
import cn.selrilor.common.view.SwitchButton;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.model.Config;
import cn.selrilor.market.services.UpgradeAppService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Settings (the main menu's Settings entry), and the feedback and about screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

	/**
	 * Robolectric gives each test a fresh application, so preferences and alarms from one test do
	 * not carry into the next.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/** Settings as MainActivity's menu opens it (no extras). */
	SettingActivity openSettings() {
		// Built with no intent extras. The looper is idled so that work posted during setup has
		// run before the caller checks anything.
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return s;
	}

	/**
	 * A finger's tap on a switch, and the time its slide animation takes (the animation reposts itself
	 * until the clock has moved on, which the looper's idling alone never does).
	 */
	static void tap(View v) {
		// Both events share the current uptime as their down time and hit the point (2,2) inside
		// the view. The up event comes 50 ms after the down, so the switch sees a short press.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SwitchButton sw(SettingActivity s, int id) {
		return (SwitchButton) s.findViewById(id);
	}

	/**
	 * Idles first because toasts are shown through posted messages. It returns the latest toast of
	 * the whole test, not only the toast of the last action.
	 */
	static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** How often the backend replacement logged svc with the text in its parameters (see Ui.serverLog). */
	static long logged(String svc, String text) {
		// A line matches only if it starts with "svc", the service code and a space, so 00013
		// cannot match a longer code such as 000130. The text check then picks out this test's own
		// request.
		return Ui.serverLog().stream().filter(l -> l.startsWith("svc " + svc + " ") && l.contains(text)).count();
	}

	@Test
	public void switchesAreStoredAndReadBack() {
		SettingActivity s = openSettings();
		// all on by default, and the application's start set the daily upgrade check
		assertTrue(sw(s, R.id.sb_show_pictrue).isChecked());
		assertTrue(sw(s, R.id.sb_upgrade_app).isChecked());
		assertTrue(sw(s, R.id.sb_delete_install_package).isChecked());
		// This alarm existed before any switch was touched, so it can only come from the
		// application's start.
		assertNotNull(alarms.getNextScheduledAlarm());

		tap(sw(s, R.id.sb_show_pictrue));
		tap(sw(s, R.id.sb_upgrade_app));
		tap(sw(s, R.id.sb_delete_install_package));
		// The switches write to the preferences file named setting. Each read defaults to true, so
		// a missing key fails the assertFalse instead of passing.
		SharedPreferences stored = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
		assertFalse(stored.getBoolean("showImg", true));
		assertFalse(stored.getBoolean("openUpgradeAppTime", true));
		assertFalse(stored.getBoolean("deleteInstallApk", true));
		// Turning the upgrade switch off cancels the scheduled check, leaving no alarm at all.
		assertNull(alarms.getNextScheduledAlarm());

		// A second activity reads the switches back from the stored preferences, not from the
		// first screen's state.
		SettingActivity again = openSettings();
		assertFalse(sw(again, R.id.sb_show_pictrue).isChecked());
		assertFalse(sw(again, R.id.sb_upgrade_app).isChecked());
		assertFalse(sw(again, R.id.sb_delete_install_package).isChecked());
		tap(sw(again, R.id.sb_upgrade_app));
		assertTrue(stored.getBoolean("openUpgradeAppTime", false));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm's PendingIntent is read back through its shadow to check that it targets
		// UpgradeAppService.
		assertEquals(UpgradeAppService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void updateCheckSaysNoUpdateOrOpensTheUpdateDialog() {
		// the server's latest version (1) is the installed one
		SettingActivity s = openSettings();
		s.findViewById(R.id.item_update).performClick();
		// The check is asynchronous, so the test waits for the no-update toast. One more second of
		// looper time then lets any delayed start of the dialog happen; no start must come.
		Ui.waitFor("no update", () -> app.getString(R.string.update_no).equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(s).getNextStartedActivity());

		// an older build installed: the update dialog gets the server's config
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		SettingActivity older = openSettings();
		older.findViewById(R.id.item_update).performClick();
		// Peeks so the wait does not consume the intent, then takes it on the next line.
		Ui.waitFor("update dialog", () -> shadowOf(older).peekNextStartedActivity() != null);
		Intent dialog = shadowOf(older).getNextStartedActivity();
		assertEquals(UpdateDialogActivity.class.getName(), dialog.getComponent().getClassName());
		// The dialog receives the whole Config as a Serializable in the updateApk extra.
		Config config = (Config) dialog.getSerializableExtra("updateApk");
		assertEquals(1, config.getVersion());
		assertEquals("http://files.example/apk/cn.selrilor.market-1.apk", config.getDownload());
	}

	@Test
	public void clearCacheEmptiesItAndOpensFeedbackAndAbout() {
		// Saves one cache entry first so the clear item has something to clear. The item stays
		// disabled until the cache is found, hence the wait below.
		CacheManager.getInstance().saveCache(app, "00042", "{}", "", -1);
		SettingActivity s = openSettings();
		TextView clear = (TextView) s.findViewById(R.id.item_clear_cache);
		Ui.waitFor("cache found", clear::isEnabled);
		clear.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// showedToast searches every toast shown. The doing toast is soon followed by the finish
		// toast, so it may no longer be the latest.
		assertTrue(ShadowToast.showedToast(app.getString(R.string.clear_cache_doing)));
		Ui.waitFor("cache cleared", () -> app.getString(R.string.clear_cache_finish).equals(ShadowToast.getTextOfLatestToast()));
		// The item turns disabled again once the cache is empty.
		Ui.waitFor("clear disabled", () -> !clear.isEnabled());
		assertFalse(CacheManager.getInstance().hasCachedData(app));

		s.findViewById(R.id.item_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.findViewById(R.id.item_about).performClick();
		Intent about = shadowOf(s).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		assertEquals(app.getString(R.string.about_app), about.getStringExtra("title"));
	}

	@Test
	public void feedbackIsSentAndEmptyFieldsRefused() {
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class, new Intent(app, FeedbackActivity.class)).setup().get();
		View submit = f.findViewById(R.id.btn_feedback_submit);
		// The first click comes with both fields empty, and the content check comes first, so its
		// hint is the toast.
		submit.performClick();
		assertEquals(app.getString(R.string.feedback_suggest_hint), toast());
		// A nanoTime suffix makes the text unique, so logged() counts only this test's request
		// even if the server log holds earlier ones.
		String text = "feedback " + System.nanoTime();
		((EditText) f.findViewById(R.id.ev_feedback_content)).setText(text);
		submit.performClick();
		assertEquals(app.getString(R.string.feedback_contact_hint), toast());
		// With only the content filled, the screen stays open and nothing reaches the server, so
		// the count is 0.
		assertFalse(f.isFinishing());
		assertEquals(0, logged("00013", text));

		((EditText) f.findViewById(R.id.ev_feedback_contact)).setText("13800138000");
		submit.performClick();
		// Waits for the screen to finish, then for the log to hold exactly one request with this
		// text; a double send would fail the count.
		Ui.waitFor("feedback sent", f::isFinishing);
		assertEquals(app.getString(R.string.feedback_success), toast());
		Ui.waitFor("feedback stored", () -> logged("00013", text) == 1);
	}

	@Test
	public void aboutShowsVersionAndItsContactActions() {
		Intent i = new Intent(app, AboutActivity.class);
		i.putExtra("title", app.getString(R.string.about_app));
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class, i).setup().get();
		// The version line is compared whole, so the spacing between label and version is part of
		// the check.
		assertEquals("\u7248\u672c   1.0", ((TextView) a.findViewById(R.id.hucn_about_app_target)).getText().toString());
		GridView grid = (GridView) a.findViewById(R.id.hucn_about_gridveiw);
		// The grid has four actions. Positions 0, 1 and 3 are tapped below; position 2 is not.
		assertEquals(4, grid.getAdapter().getCount());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + app.getString(R.string.about_phone), dial.getData().toString());
		// The number comes from a resource, so this second check keeps it to digits and dashes
		// whatever that resource holds.
		assertTrue(dial.getData().toString(), dial.getData().toString().matches("tel:[0-9-]+"));

		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		// Position 1 opens a dialog in this activity rather than starting another screen.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("moduleApp", share.getStringExtra("module"));
		// Only checks that some share text is passed, not its wording.
		assertTrue(share.getStringExtra("shareTextKey").length() > 0);
	}
}
