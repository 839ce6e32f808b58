/*
 * Registers an account from the login screen and checks that it ends logged in, with its result
 * passed back so the login screen closes as well. The name check runs when the account field loses
 * focus, which the test causes by moving focus from the account field's inner editor to the
 * password field's.
 */
package cn.selrilor.market.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.selrilor.common.db.UserDb;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Register (name check, 00002) from the login screen; the new account is then logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

	@Before
	public void noUser() {
		Accounts.noUser();
	}

	@After
	public void closeScreens() {
		Accounts.closeScreens();
	}

	@Test
	public void registerChecksTheNameThenLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_register).performClick();
		Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();

		// A taken name: leaving the field asks the name check, which suggests a free name.
		LoginJobsTest.type(register, R.id.ev_account, "player2");
		// The inner ev_center view is the focusable editor; requesting focus on the password's
		// editor takes focus away from the account field.
		register.findViewById(R.id.ev_account).findViewById(R.id.ev_center).requestFocus();
		register.findViewById(R.id.ev_pw).findViewById(R.id.ev_center).requestFocus();
		// A taken name is answered with a toast suggesting that name followed by digits.
		Ui.waitFor("name check", () -> String.valueOf(LoginJobsTest.toast()).matches(".*player2[0-9]+"));

		// The name is built from the clock modulo 100000000, so at most eight digits follow the
		// prefix and earlier runs are unlikely to have taken it.
		String name = "h11r" + (System.currentTimeMillis() % 100000000L);
		LoginJobsTest.type(register, R.id.ev_account, name);
		LoginJobsTest.type(register, R.id.ev_pw, "pass123");
		register.findViewById(R.id.ok).performClick();
		Ui.waitFor("register answer", register::isFinishing);

		User user = UserManager.getInstance().getUser();
		assertEquals(name, user.getLoginName());
		assertEquals(1, user.getLoginType());
		assertTrue(UserManager.getInstance().hasToken());
		assertEquals(user.getUid(), UserDb.getUser(register).getUid());

		// The register result is passed by hand; on receiving it the login screen finishes with
		// success set to true in its own result.
		shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertTrue(login.isFinishing());
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("success", false));
	}
}
