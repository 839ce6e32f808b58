/*
 * Drives the login screens under Robolectric and checks what a login leaves behind: the user held
 * by UserManager, the user id in LoginPrefs and the row in UserDb. Each test starts with no user
 * and closes its screens afterwards through Accounts. Activities are built one at a time, so an
 * intent started by one screen is read from its shadow and used to build the next. Results are
 * handed back with receiveResult. The static type and toast helpers are also used by the other
 * usercenter tests.
 */
package cn.selrilor.market.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.selrilor.common.db.UserDb;
import cn.selrilor.common.view.LineEditText;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.prefs.LoginPrefs;
import cn.selrilor.market.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login (00001): password login from the main screen's avatar button; refusals; QQ and Weibo logins. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Before
	public void noUser() {
		Accounts.noUser();
	}

	@After
	public void closeScreens() {
		Accounts.closeScreens();
	}

	/**
	 * Sets text on a LineEditText found by id; the cast throws ClassCastException if the id
	 * belongs to another kind of view, so use it only for fields laid out as LineEditText.
	 */
	static void type(Activity a, int id, String text) {
		((LineEditText) a.findViewById(id)).setText(text);
	}

	/** The latest toast, once the toasts posted to the main looper are shown. */
	static String toast() {
		// Idling the main looper first runs the posts still queued, so a toast shown through a
		// Handler is counted; without it the latest toast could still be an earlier one.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void passwordLoginStoresUserAndOpensPersonalCentre() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The avatar image stays hidden while nobody is logged in, which the noUser setup
		// guarantees.
		assertEquals(View.GONE, main.findViewById(R.id.civ_left_personal).getVisibility());
		main.findViewById(R.id.fl_left_personal).performClick();
		// The avatar button starts the login screen for a result; that intent is reused below both
		// to build LoginActivity and to route its result back to main.
		Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		type(login, R.id.ev_account, "demo");
		type(login, R.id.ev_pw, "123456");
		login.findViewById(R.id.btn_ok).performClick();
		// The login answer arrives asynchronously, and the screen finishing marks that it has been
		// handled.
		Ui.waitFor("login answer", login::isFinishing);

		User user = UserManager.getInstance().getUser();
		assertEquals("1001", user.getUid());
		assertEquals("token-demo-1001", user.getToken());
		assertEquals("demo", user.getLoginName());
		assertEquals("1001", LoginPrefs.getInstance(login).getUserId());
		// Nickname and login type are read from the database row, not from the user in memory, so
		// this proves the stored copy was written.
		User stored = UserDb.getUser(login);
		assertEquals("\u6f14\u793a\u7528\u6237", stored.getNickName());
		assertEquals(1, stored.getLoginType());

		// Separately built activities don't pass results to each other, so the login's result code
		// and intent are handed to main by hand; main answers by starting PersonalActivity.
		shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonalActivity.class.getName(), next.getComponent().getClassName());
		// A fresh MainActivity reads the logged-in state during setup, so its avatar is now
		// visible.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.civ_left_personal).getVisibility());
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Fields are checked in order: with both empty only the account prompt appears; once an
		// account is typed, only the password prompt appears.
		login.findViewById(R.id.btn_ok).performClick();
		assertEquals(login.getString(R.string.input_account_please), toast());
		type(login, R.id.ev_account, "demo");
		login.findViewById(R.id.btn_ok).performClick();
		assertEquals(login.getString(R.string.input_password_please), toast());

		type(login, R.id.ev_pw, "wrong1");
		login.findViewById(R.id.btn_ok).performClick();
		// The refusal toast comes back from the server, so it is awaited rather than asserted at
		// once; the screen must stay open afterwards.
		Ui.waitFor("refusal", () -> "\u8d26\u53f7\u6216\u5bc6\u7801\u9519\u8bef".equals(toast()));
		assertTrue(!login.isFinishing());
	}

	@Test
	public void qqAndWeiboLoginSendTheAppsThirdPartyLogin() {
		// Each pair holds a button id in the sign-in dialog and the login type expected for it: 2
		// for QQ, 3 for Weibo; the nickname prefix checked below is chosen from that same number.
		int[][] ways = { { R.id.btn_qq_sign_in, 2 }, { R.id.btn_sina_sign_in, 3 } };
		for (int[] way : ways) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// The title's right button opens the third-party dialog, which getLatestDialog then
			// returns.
			login.findViewById(R.id.ib_title_right).performClick();
			ShadowDialog.getLatestDialog().findViewById(way[0]).performClick();
			Ui.waitFor("third-party login answer", login::isFinishing);
			User user = UserManager.getInstance().getUser();
			assertEquals(way[1], user.getLoginType());
			assertTrue(UserManager.getInstance().hasToken());
			assertEquals(user.getUid(), UserDb.getUser(login).getUid());
			assertTrue(user.getNickName(), user.getNickName().startsWith(way[1] == 2 ? "QQ" : "weibo"));
		}
	}
}
