/*
 * Checks the discover tab from a fully started main screen: each row is tapped by its label, and
 * Browse.next shows which activity it started. demoLoggedIn writes a user into the UserManager
 * singleton, which the coins-by-download row checks before opening. That singleton outlives a
 * test, so the test logs out again at its end. The second test clears allowpromo in the shared
 * init config, leaves the tab and comes back so the rows are rebuilt, and restores the flag in
 * finally.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.Config;
import cn.selrilor.market.model.User;
import cn.selrilor.market.store.GlobalDataStore;
import cn.selrilor.market.ui.h5.H5Activity;
import cn.selrilor.market.ui.software.SoftwareActivity;
import cn.selrilor.market.ui.usercenter.lebi.LebiDownloadTaskActivity;
import cn.selrilor.market.ui.usercenter.promotioncode.PromotionCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The discover tab: each row opens its screen; promotion codes only while the config allows them. */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

	/**
	 * Puts a logged-in user straight into the singleton, skipping the login screen. Callers must
	 * log out afterwards.
	 */
	static void demoLoggedIn() {
		User demo = new User();
		demo.setUid("1001");
		demo.setToken("token-demo-1001");
		demo.setLoginName("demo");
		demo.setLoginType(1);
		UserManager.getInstance().setUser(demo);
	}

	@Test
	public void eachDiscoverRowOpensItsScreen() {
		MainActivity main = Browse.startMain();
		View find = Browse.tab(main, R.id.hucn_main_bottom_find).getView();

		Browse.tap(find, main.getString(R.string.favorable_code)); // config allowpromo 1: shown
		assertEquals(PromotionCodeActivity.class.getName(), Browse.target(Browse.next(main)));
		Browse.tap(find, main.getString(R.string.webgame));
		assertEquals(H5Activity.class.getName(), Browse.target(Browse.next(main)));
		Browse.tap(find, main.getString(R.string.bbs));
		Intent forum = Browse.next(main);
		assertEquals(WebviewActivity.class.getName(), Browse.target(forum));
		assertEquals("http://files.example/bbs/", forum.getStringExtra("otherUrl"));
		Browse.tap(find, main.getString(R.string.software));
		assertEquals(SoftwareActivity.class.getName(), Browse.target(Browse.next(main)));

		// coins by downloading: refused while logged out, opened for the logged-in user
		UserManager.getInstance().logout();
		Browse.tap(find, main.getString(R.string.get_lebi_by_download));
		// Idling lets the posted toast show before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.no_login), ShadowToast.getTextOfLatestToast());
		// The refused tap must have started nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		demoLoggedIn();
		Browse.tap(find, main.getString(R.string.get_lebi_by_download));
		assertEquals(LebiDownloadTaskActivity.class.getName(), Browse.target(Browse.next(main)));
		// Logs out so later tests in the same process do not start logged in.
		UserManager.getInstance().logout();
	}

	@Test
	public void promotionCodesHideWhenTheConfigDoesNotAllowThem() {
		MainActivity main = Browse.startMain();
		Fragment tab = Browse.tab(main, R.id.hucn_main_bottom_find);
		assertTrue(Ui.texts(tab.getView()).contains(main.getString(R.string.favorable_code)));
		Config config = GlobalDataStore.getInstance().getInitConfig().getConfig();
		config.setAllowpromo(0);
		try {
			// Switching to home and back makes the discover tab rebuild its rows from the changed
			// config. The same fragment's view is read again.
			Browse.tab(main, R.id.hucn_main_bottom_home);
			Browse.tab(main, R.id.hucn_main_bottom_find);
			assertFalse(Ui.texts(tab.getView()).contains(main.getString(R.string.favorable_code)));
			// The webgame row is still there, so the missing promotion row is not just an empty
			// tab.
			assertTrue(Ui.texts(tab.getView()).contains(main.getString(R.string.webgame)));
		} finally {
			config.setAllowpromo(1); // the held config is shared with later tests
		}
	}
}
