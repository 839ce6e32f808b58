/*
 * Walks the forgot-password screens from the login screen and checks that the new password logs in
 * while the old one is refused. Each test registers a fresh account through Accounts, so tests
 * don't share state. The phone path binds a number first; the question path sets two questions
 * through service 00039. Each step is a new instance of the same activity class, followed from the
 * intent the previous step started. The LoginActivity built at the start then serves as the
 * context for the final login tries.
 */
package cn.selrilor.market.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.model.User;
import cn.selrilor.market.util.PhoneUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Password recovery by phone (00034, 00038, 00037, 00014) and by secret question (00040, 00041, 00014),
 * and the change of password (00014) - each on an account the test registers itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

	@Before
	public void noUser() {
		Accounts.noUser();
	}

	@After
	public void closeScreens() {
		Accounts.closeScreens();
	}

	/**
	 * Delegates to LoginJobsTest.type so fields are set the same way in both test classes.
	 */
	static void type(Activity a, int id, String text) {
		LoginJobsTest.type(a, id, text);
	}

	/** Opens the login screen's forgot-password dialog and picks one way. */
	static Intent forgotPassword(LoginActivity login, int way) {
		// The forgot-password link is the tv_right view inside the password field, so it is looked
		// up within ev_pw; its click shows a dialog whose buttons pick the way.
		login.findViewById(R.id.ev_pw).findViewById(R.id.tv_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(way).performClick();
		// Returns null if the picked button started nothing.
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void recoverByPhoneThenNewPasswordLogsIn() {
		String name = Accounts.newName();
		String mobile = Accounts.newMobile();
		Accounts.register(RuntimeEnvironment.getApplication(), name, "old123");
		// Binding a number comes first because recovery by phone needs a mobile on the account.
		Accounts.bindPhone(RuntimeEnvironment.getApplication(), mobile);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent first = forgotPassword(login, R.id.btn_find_pwd_by_mobile);
		FindPwdByMobileActivity step1 = Robolectric.buildActivity(FindPwdByMobileActivity.class, first).setup().get();
		type(step1, R.id.ev_account, name);
		type(step1, R.id.ev_mobile, mobile);
		step1.findViewById(R.id.btn_operation).performClick();

		FindPwdByMobileActivity step2 = Ui.follow(step1, FindPwdByMobileActivity.class);
		// The follow-up screen is the same class; the step extra selects its stage, and the
		// default 0 would mean the extra was missing.
		assertEquals(2, step2.getIntent().getIntExtra("step", 0));
		// the masked number shows as the hint of an empty line
		TextView sent = (TextView) step2.findViewById(R.id.tv_send_vetify_hint);
		// The visible text is empty; the masked number appears only in the hint, so the check
		// reads getHint and prints it on failure.
		assertEquals("", sent.getText().toString());
		assertTrue(sent.getHint().toString(), sent.getHint().toString().contains(PhoneUtils.maskPhone(mobile)));
		Accounts.getAndTypeCode(step2, mobile);
		step2.findViewById(R.id.btn_operation).performClick();

		FindPwdByMobileActivity step3 = Ui.follow(step2, FindPwdByMobileActivity.class);
		type(step3, R.id.ev_password, "new456");
		type(step3, R.id.ev_again_password, "new456");
		step3.findViewById(R.id.btn_operation).performClick();
		Ui.waitFor("password set", step3::isFinishing);
		// RESULT_OK tells the opening screen that the password was set.
		assertEquals(Activity.RESULT_OK, shadowOf(step3).getResultCode());

		assertTrue(Accounts.tryLogin(login, name, "new456") instanceof User);
		// A refused try comes back as something other than a User whose text contains refused;
		// String.valueOf also copes with a null result.
		assertTrue(String.valueOf(Accounts.tryLogin(login, name, "old123")).contains("refused"));
	}

	@Test
	public void recoverBySecretQuestionThenNewPasswordLogsIn() {
		String name = Accounts.newName();
		User user = Accounts.register(RuntimeEnvironment.getApplication(), name, "old123");
		// Questions and answers are set on the server directly, so the test reaches the recovery
		// screens without going through the setup screens.
		Accounts.send(RuntimeEnvironment.getApplication(), cn.selrilor.market.proxy.response.BaseResponse.class, "00039",
				Accounts.params("uid", user.getUid(), "token", user.getToken(), "q1", "Q-one", "a1", "A1", "q2", "Q-two", "a2", "A2"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent first = forgotPassword(login, R.id.btn_find_pwd_by_secret_question);
		FindPwdBySecretQuestionActivity step1 = Robolectric.buildActivity(FindPwdBySecretQuestionActivity.class, first)
				.setup().get();
		type(step1, R.id.ce_account, name);
		step1.findViewById(R.id.btn_operation).performClick();

		FindPwdBySecretQuestionActivity step2 = Ui.follow(step1, FindPwdBySecretQuestionActivity.class);
		assertTrue(Ui.screen(step2).contains("Q-one"));
		// The cut-question view switches to the other question; the second one is the one answered
		// here.
		step2.findViewById(R.id.tv_cut_question).performClick();
		assertTrue(Ui.screen(step2).contains("Q-two"));
		type(step2, R.id.ce_answer, "wrong");
		step2.findViewById(R.id.btn_operation).performClick();
		// A wrong answer brings a refusal toast and starts no next step; the null check on
		// getNextStartedActivity proves the screen stayed at step two.
		Ui.waitFor("wrong answer refused", () -> "\u5bc6\u4fdd\u7b54\u6848\u9519\u8bef".equals(LoginJobsTest.toast()));
		assertEquals(null, shadowOf(step2).getNextStartedActivity());
		type(step2, R.id.ce_answer, "A2");
		step2.findViewById(R.id.btn_operation).performClick();

		FindPwdBySecretQuestionActivity step3 = Ui.follow(step2, FindPwdBySecretQuestionActivity.class);
		type(step3, R.id.ce_password, "new456");
		type(step3, R.id.ce_again_password, "new456");
		step3.findViewById(R.id.btn_operation).performClick();
		Ui.waitFor("password set", step3::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(step3).getResultCode());

		assertTrue(Accounts.tryLogin(login, name, "new456") instanceof User);
		assertTrue(String.valueOf(Accounts.tryLogin(login, name, "old123")).contains("refused"));
	}
}
