/*
 * Checks the upgrade screen against a device seeded with three installed packages: the apps with
 * newer server versions are listed, one can be upgraded through the download service, upgrade-all
 * starts every download, and an ignored app moves to the ignored list and back. Every test opens
 * the screen through open(), which waits until the STARSEA row shows so the server's answer has
 * filled the list before any assertion. row() finds a row by the name it shows and climbs to the
 * view tagged with UpgradeViewHolder, so clicks reach the buttons the adapter wired. Device set-up
 * and service checks go through the Downloads helpers.
 */
package cn.selrilor.market.ui.apkdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.prefs.UpgradePrefs;
import cn.selrilor.market.ui.adapters.UpgradeViewHolder;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** App upgrades (the Manage tab's upgrade row): 00033 with the installed packages; upgrade, ignore, the ignored list. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAppJobsTest {

	/**
	 * Names as the list shows them; row() and the load wait in open() compare against these
	 * exactly.
	 */
	static final String STARSEA = "\u661f\u6d77\u8fdc\u5f81";
	static final String NINJA = "\u5fcd\u8005\u8df3\u8df3";

	/**
	 * The Robolectric application of the running test, used for intents, strings and preferences.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void installedApps() {
		// Runs before every test, so packages installed by one test do not carry into the next.
		Downloads.freshDevice();
		// two installed games have newer versions on the server, one is up to date
		Downloads.install("com.example.starsea", 2, "1.2.0");
		Downloads.install("com.example.ninjajump", 5, "1.5.0");
		Downloads.install("com.example.linkup", 6, "1.6.1");
	}

	/**
	 * Setup alone does not fill the list, because the rows come from an asynchronous server
	 * answer, so this waits up to 20 s for STARSEA to appear. The extra idle then runs whatever
	 * that answer's handling posted to the main looper, so the title and counts are settled.
	 * Callers need STARSEA in the list they open; for the ignored list that holds because the test
	 * ignored it first.
	 */
	UpgradeAppManageActivity open(Intent i) {
		UpgradeAppManageActivity a = Robolectric.buildActivity(UpgradeAppManageActivity.class, i).setup().get();
		Ui.waitFor("upgrade list", () -> Ui.screen(a).contains(STARSEA));
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	UpgradeAppManageActivity openFromManageTab() {
		// No show-type extra, unlike the intent the title menu starts for the ignored list.
		Intent i = new Intent(app, UpgradeAppManageActivity.class);
		i.putExtra("title", app.getString(R.string.app_upgrade));
		return open(i);
	}

	/** The list row of the named app. */
	static View row(View root, String name) {
		// Only a view with id tv_game_name and exactly this text starts the climb; the loop goes
		// up through parents until one whose tag is an UpgradeViewHolder, the row the adapter
		// bound.
		if (root.getId() == R.id.tv_game_name && name.equals(((TextView) root).getText().toString())) {
			View v = root;
			while (!(v.getTag() instanceof UpgradeViewHolder)) {
				v = (View) v.getParent();
			}
			return v;
		}
		// Depth-first over the children, returning the first match. Null means no name view with
		// that text exists under root, which the ignore test uses to show that the row has left
		// the list.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View r = row(((ViewGroup) root).getChildAt(i), name);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_title_center)).getText().toString();
	}

	@Test
	public void listsUpgradableInstalledAppsAndUpgradesOne() {
		UpgradeAppManageActivity a = openFromManageTab();
		String screen = Ui.screen(a);
		// Each row shows the installed version, an arrow, then the server's version.
		assertTrue(screen, screen.contains("1.2.0 \u2192 1.3.0"));
		assertTrue(screen, screen.contains("1.5.0 \u2192 1.7.0"));
		assertFalse(screen, screen.contains("\u8fde\u8fde\u770b"));
		// The title carries the number of upgradable apps, and UpgradePrefs holds the same count
		// of 2.
		assertEquals("App updates (2)", title(a));
		assertEquals(2, new UpgradePrefs(app).getUpgradeData());

		// upgrade one: its new APK is downloaded by the download service
		((UpgradeViewHolder) row(a.getWindow().getDecorView(), STARSEA).getTag()).operationButton.performClick();
		// The click sends a start intent to the service; its url and pack extras name the APK and
		// the package to upgrade.
		Intent start = Downloads.nextServiceIntent();
		assertEquals(Downloads.STARSEA, start.getStringExtra("url"));
		assertEquals("com.example.starsea", start.getStringExtra("pack"));
		// The service is run by hand with that intent; the finished record's total size of 40960
		// bytes is what the test expects the served file to measure.
		Downloads.runService(start);
		assertEquals(40960, Downloads.waitFinished(app, Downloads.STARSEA).getTotalSize());
	}

	@Test
	@Config(qualifiers = "h200dp")
	public void upgradeAllStartsEveryDownload() {
		UpgradeAppManageActivity a = openFromManageTab();
		// a short screen: the second app's row (after the header line) is off screen
		assertTrue(((ListView) a.findViewById(R.id.psv_listview)).getLastVisiblePosition() < 2);
		a.findViewById(R.id.btn_all_download).performClick();
		// Idling lets the posted toast show before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.all_upgrade_hint), ShadowToast.getTextOfLatestToast());
		// Gathered into a set because the order of the two service starts is not asserted, only
		// that both URLs were asked for.
		Set<String> urls = new HashSet<String>();
		urls.add(Downloads.nextServiceIntent().getStringExtra("url"));
		urls.add(Downloads.nextServiceIntent().getStringExtra("url"));
		assertTrue(urls.toString(), urls.contains(Downloads.STARSEA));
		assertTrue(urls.toString(), urls.contains("http://files.example/apk/com.example.ninjajump-7.apk"));
	}

	@Test
	public void ignoredAppMovesToTheIgnoredListAndBack() {
		UpgradeAppManageActivity a = openFromManageTab();
		row(a.getWindow().getDecorView(), STARSEA).findViewById(R.id.tv_ignore).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Updates for " + STARSEA + " are ignored", ShadowToast.getTextOfLatestToast());
		assertEquals(null, row(a.getWindow().getDecorView(), STARSEA));
		assertEquals("App updates (1)", title(a));
		// With one app ignored, the store's string is exactly that package name.
		assertEquals("com.example.starsea", new IgnoreListStore(app).getIgnoredPackages());
		// The stored upgrade count drops from 2 to 1 along with the title.
		assertEquals(1, new UpgradePrefs(app).getUpgradeData());

		// the title menu offers the ignored list with its count
		a.findViewById(R.id.ib_title_right).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		// the menu's window takes focus, so the back key closes it
		WindowManager.LayoutParams window = (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
		// Masking the flags leaves 0 only when FLAG_NOT_FOCUSABLE is clear.
		assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		TextView ignored = (TextView) menu.getContentView().findViewById(R.id.tv_ignore_upgrade);
		assertEquals("Ignored updates (1)", ignored.getText().toString());
		ignored.performClick();
		Intent toIgnored = shadowOf(a).getNextStartedActivity();
		// getIntExtra falls back to 0 when the extra is missing.
		assertEquals(StateConstants.STATE_SECOND, toIgnored.getIntExtra(UpgradeAppManageActivity.showTypeExtra, 0));

		// the ignored list (00033 with the ignored packages) lets the ignore be cancelled
		UpgradeAppManageActivity list = open(toIgnored);
		assertEquals("Ignored updates (1)", title(list));
		TextView cancel = (TextView) row(list.getWindow().getDecorView(), STARSEA).findViewById(R.id.tv_ignore);
		// On the ignored list the same tv_ignore view reads cancel_ignore instead.
		assertEquals(app.getString(R.string.cancel_ignore), cancel.getText().toString());
		cancel.performClick();
		// After the cancel the store is empty again, and the ignored list closes itself.
		assertEquals("", new IgnoreListStore(app).getIgnoredPackages());
		assertTrue(list.isFinishing());
	}
}
