/*
 * Checks the expired-session path. A stored user whose token the server rejects makes the main
 * screen's first request open OfflineToastActivity. That screen clears the token, keeps the login
 * name, and sends the user to LoginActivity, which asks only for the password. Before each test,
 * the LoginPrefs singleton is reset and UserManager is reinitialised from the application. After
 * each test, the application's exit call closes every screen left open.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.selrilor.common.db.UserDb;
import cn.selrilor.market.MarketApplication;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.prefs.LoginPrefs;
import cn.selrilor.market.ui.usercenter.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Session expired: an answer with code -2 opens OfflineToastActivity, which logs out and offers login. */
@RunWith(RobolectricTestRunner.class)
public class OfflineToastJobsTest {

	@Before
	public void noUser() {
		// Dropping the cached prefs instance makes init read stored login state afresh, not what
		// an earlier test left.
		LoginPrefs.instance = null;
		UserManager.getInstance().init(RuntimeEnvironment.getApplication());
	}

	@After
	public void closeScreens() {
		// Closes the activities the app still holds, so the next test starts with none.
		MarketApplication.getInstance().exit();
	}

	@Test
	public void expiredSessionLogsOutAndOffersLogin() {
		// a stored login whose token the server no longer accepts (logged in elsewhere)
		User stale = new User();
		stale.setUid("1001");
		stale.setToken("token-from-another-device");
		stale.setLoginName("demo");
		stale.setLoginType(1);
		// This token is not accepted by the server, so requests answer with code -2.
		UserManager.getInstance().setUser(stale);

		MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
		// The main screen's first request meets code -2 and starts the offline screen.
		OfflineToastActivity offline = Ui.follow(main, OfflineToastActivity.class);
		assertTrue(((TextView) offline.findViewById(R.id.tv_hint)).getText().toString()
				.contains("\u8bf7\u91cd\u65b0\u767b\u5f55"));
		assertFalse(UserManager.getInstance().hasToken());
		// Only the token is cleared in the database. The login name stays, so login can offer the
		// same account.
		assertEquals(null, UserDb.getUser(offline).getToken());
		assertEquals("demo", UserDb.getUser(offline).getLoginName());

		offline.findViewById(R.id.btn_ok).performClick();
		Intent toLogin = shadowOf(offline).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		// the login screen knows the account and asks only for the password
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		// The account field is hidden because the account is already known.
		assertEquals(android.view.View.GONE, login.findViewById(R.id.ev_account).getVisibility());
		assertEquals("demo", ((TextView) login.findViewById(R.id.tv_name)).getText().toString());
		((cn.selrilor.common.view.LineEditText) login.findViewById(R.id.ev_pw)).setText("123456");
		login.findViewById(R.id.btn_ok).performClick();
		// The login request answers asynchronously, so the test waits for the screen to finish.
		Ui.waitFor("logged in again", login::isFinishing);
		// The new token is the one the server issued for this account.
		assertEquals("token-demo-1001", UserManager.getInstance().getUser().getToken());
	}
}
