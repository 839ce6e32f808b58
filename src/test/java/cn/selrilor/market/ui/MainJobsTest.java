/*
 * Checks the main screen's own controls, mostly on activities built directly rather than through
 * the splash. Each click is checked through the shadow's queue of started intents, which
 * nextStarted reads. The MENU and BACK tests call onKeyDown directly. The badge test installs an
 * old package version into the shadow package manager before building the screen, so the upgrade
 * check at startup counts it.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.ui.apkdownload.Downloads;
import cn.selrilor.market.Ui;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.ui.apkdownload.DownloadManageActivity;
import cn.selrilor.market.ui.usercenter.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The main screen's shell: search bar, avatar, download icon, MENU sheet, BACK twice, manage badge. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

	/**
	 * Returns null when nothing started, so an assertEquals failure names the missing target
	 * instead of throwing a NullPointerException.
	 */
	static String nextStarted(MainActivity main) {
		Intent i = shadowOf(main).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void searchBarOpensSearchWithTheScrollingPromptOfTheConfig() {
		MainActivity main = Browse.startMain();
		// config prompt "星海远征全新资料片#星海远征": shown text, then the keyword it searches
		Ui.waitFor("prompts", () -> main.searchText.getKeyword().length() > 0);
		main.findViewById(R.id.tv_search_content).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// The search gets the part after '#' as its keyword and the shown part before it as its
		// hint.
		assertEquals("\u661f\u6d77\u8fdc\u5f81", search.getStringExtra("keyword"));
		assertEquals("\u661f\u6d77\u8fdc\u5f81\u5168\u65b0\u8d44\u6599\u7247", search.getStringExtra("hint"));

		// The whole search layout opens search as well; only the target is checked.
		main.findViewById(R.id.ll_search_layout).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted(main));
	}

	@Test
	public void avatarOpensLoginAndDownloadIconOpensDownloadManager() {
		// Logged out first, so the avatar leads to login.
		UserManager.getInstance().logout();
		// Built directly, without the splash, because no home data is needed here.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.fl_left_personal).performClick();
		ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Login is started for a result under this request code, so the main screen can react when
		// it returns.
		assertEquals(121, login.requestCode);

		main.findViewById(R.id.fl_right_download).performClick();
		Intent downloads = shadowOf(main).getNextStartedActivity();
		assertEquals(DownloadManageActivity.class.getName(), downloads.getComponent().getClassName());
		assertEquals(main.getString(R.string.download_manager), downloads.getStringExtra("title"));
	}

	@Test
	public void menuOpensTheSheetOfShareSettingsAndExit() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(main.menuDialog.isShowing());
		main.menuDialog.findViewById(R.id.btn_share).performClick();
		assertEquals(ShareActivity.class.getName(), nextStarted(main));
		// Choosing an item also dismisses the sheet.
		assertFalse(main.menuDialog.isShowing());

		// The sheet is reopened for each item, since each choice closes it.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		main.menuDialog.findViewById(R.id.btn_setting).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted(main));

		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		main.menuDialog.findViewById(R.id.btn_exit).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first BACK only posts a toast, and idling shows it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second BACK right after the first finishes the screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void manageBadgeCountsTheInstalledGamesTheServerCanUpgrade() {
		// Clears download tasks, because the tab badge counts them too.
		Downloads.freshDevice(); // no download tasks left by earlier tests count in the badge
		// 星海远征 (com.example.starsea) installed at version 1; the server offers version 3
		PackageInfo old = new PackageInfo();
		old.packageName = "com.example.starsea";
		old.versionCode = 1;
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = old.packageName;
		// Version 1 is now installed, while the server offers 3, so the upgrade check finds one
		// game.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView badge = (TextView) main.findViewById(R.id.tv_tab_manage_lable);
		Ui.waitFor("manage badge", () -> badge.getVisibility() == View.VISIBLE);
		// One upgradable package gives the badge "1".
		assertEquals("1", badge.getText().toString());
	}
}
