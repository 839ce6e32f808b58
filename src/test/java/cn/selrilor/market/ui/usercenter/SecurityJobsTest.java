/*
 * Covers the account security screens reached from menu row 6 of the personal centre, each test on
 * a newly registered account. Where a change applies, it is checked in three places: the user in
 * memory, the UserDb row, and the server's copy read back through onServer. Multi-step screens are
 * instances of one activity class followed from each other. The phone-lost test routes each
 * screen's result back by hand so the chain of finishes can be checked. openRow opens a row by its
 * label with ProfileJobsTest.clickRow.
 */
package cn.selrilor.market.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import cn.selrilor.common.config.PromptStrings;
import cn.selrilor.common.db.UserDb;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.helper.SendCodeCooldown;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.response.LoginResponse;
import cn.selrilor.market.proxy.response.SecretQuestionResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Account security from the personal centre: change password, bind phone, verify the bound phone,
 * set secret questions, answer one - each on an account the test registers itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {

	@Before
	public void noUser() {
		Accounts.noUser();
	}

	@After
	public void closeScreens() {
		Accounts.closeScreens();
	}

	static AccountSafeActivity openAccountSafe() {
		PersonalActivity personal = PersonalJobsTest.openFromMain();
		personal.findViewById(R.id.ll_menu_content).findViewById(6).performClick();
		return Ui.follow(personal, AccountSafeActivity.class);
	}

	/**
	 * title is a string resource id; its text must match a row label exactly, and the click must
	 * start an activity of the given type.
	 */
	static <A extends Activity> A openRow(AccountSafeActivity safe, int title, Class<A> type) {
		ProfileJobsTest.clickRow(ProfileJobsTest.root(safe), safe.getString(title));
		return Ui.follow(safe, type);
	}

	/**
	 * Reads the current user's copy from the server with the uid and token held in memory, so a
	 * user must be logged in when it is called.
	 */
	static User onServer(Activity a) {
		User me = UserManager.getInstance().getUser();
		return Accounts.send(a, LoginResponse.class, "00034", Accounts.params("uid", me.getUid(), "token", me.getToken()))
				.getInf();
	}

	/** How many password changes (00014) of the user the backend replacement has logged. */
	static long passwordChanges(String uid) {
		// Counts log lines for service 00014 whose payload holds this uid as a JSON string, so
		// requests for other tests' accounts are left out of the number.
		return Ui.serverLog().stream().filter(l -> l.startsWith("svc 00014 ") && l.contains("\"uid\":\"" + uid + "\"")).count();
	}

	@Test
	public void changePassword() {
		String name = Accounts.newName();
		String uid = Accounts.register(RuntimeEnvironment.getApplication(), name, "old123").getUid();
		// The sign-in toast is awaited first so that it isn't mistaken for the toasts the checks
		// below expect.
		ModifyPasswordActivity modify = openRow(openAccountSafe(), R.string.modify_password, ModifyPasswordActivity.class);
		// the new user's daily sign-in reward, from the start's login check, comes first
		Ui.waitFor("sign-in reward", () -> String.valueOf(LoginJobsTest.toast()).startsWith("\u5b8c\u6210\u3010"));

		// a new password the rule refuses: the rule's message alone
		LoginJobsTest.type(modify, R.id.ev_old, "old123");
		LoginJobsTest.type(modify, R.id.ev_new, "ab1");
		// Noting the toast count before the click lets the next check prove the rule produced
		// exactly one toast and nothing more.
		int toasts = ShadowToast.shownToastCount();
		modify.findViewById(R.id.btn_ok).performClick();
		assertEquals(modify.getString(R.string.register_password_matching_fail), LoginJobsTest.toast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		// logged out meanwhile: "login expired", and nothing is sent
		UserManager.getInstance().logout();
		LoginJobsTest.type(modify, R.id.ev_new, "new456");
		modify.findViewById(R.id.btn_ok).performClick();
		assertEquals("\u767b\u5f55\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", LoginJobsTest.toast());
		// Logging back in restores the token for the tries below; ev_old still holds old123 here
		// and is replaced next.
		Accounts.login(modify, name, "old123");

		LoginJobsTest.type(modify, R.id.ev_old, "wrong1");
		LoginJobsTest.type(modify, R.id.ev_new, "new456");
		modify.findViewById(R.id.btn_ok).performClick();
		// The wrong old password is sent and refused by the server, so the screen stays open.
		Ui.waitFor("wrong old password refused", () -> "\u539f\u5bc6\u7801\u9519\u8bef".equals(LoginJobsTest.toast()));
		assertTrue(!modify.isFinishing());

		LoginJobsTest.type(modify, R.id.ev_old, "old123");
		modify.findViewById(R.id.btn_ok).performClick();
		Ui.waitFor("password changed", modify::isFinishing);
		assertTrue(Accounts.tryLogin(modify, name, "new456") instanceof User);
		assertTrue(String.valueOf(Accounts.tryLogin(modify, name, "old123")).contains("refused"));
		// the wrong old password and the change went out, the logged-out try did not
		assertEquals(2, passwordChanges(uid));
	}

	@Test
	public void bindPhone() {
		Accounts.register(RuntimeEnvironment.getApplication(), Accounts.newName(), "pass123");
		AccountSafeActivity safe = openAccountSafe();
		// Before binding, the security screen shows the not-bound status.
		assertTrue(Ui.screen(safe).contains(safe.getString(R.string.bind_status_false)));
		BindPhoneActivity bind = openRow(safe, R.string.bind_phone, BindPhoneActivity.class);

		String mobile = Accounts.newMobile();
		// On this screen the phone number goes into the field with id ev_code.
		LoginJobsTest.type(bind, R.id.ev_code, mobile);
		Accounts.getAndTypeCode(bind, mobile);
		bind.findViewById(R.id.btn_next).performClick();
		Ui.waitFor("phone bound", bind::isFinishing);

		assertEquals(mobile, UserManager.getInstance().getUser().getMobile());
		assertEquals(mobile, UserDb.getUser(bind).getMobile());
		assertEquals(mobile, onServer(bind).getMobile());
		AccountSafeActivity again = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
		// The bound number is shown masked, first 3 and last 4 digits around four stars, so
		// 13912345678 shows as 139****5678.
		assertTrue(Ui.screen(again), Ui.screen(again).contains(mobile.substring(0, 3) + "****" + mobile.substring(7)));
	}

	@Test
	public void verifyBoundPhoneThenBindANewOne() {
		Accounts.register(RuntimeEnvironment.getApplication(), Accounts.newName(), "pass123");
		String old = Accounts.newMobile();
		Accounts.bindPhone(RuntimeEnvironment.getApplication(), old);
		// Resetting SendCodeCooldown before the screen opens keeps a cooldown from earlier in the
		// run from blocking the code request below.
		SendCodeCooldown.resetCooldown();
		// With a phone already bound, the same bind_phone row opens the verify screen instead of
		// the bind screen.
		BindPhoneVerifyActivity verify = openRow(openAccountSafe(), R.string.bind_phone, BindPhoneVerifyActivity.class);

		// The wrong code is refused by the server with a toast before the right code is fetched
		// and typed for the bound number.
		LoginJobsTest.type(verify, R.id.ev_msg, "000000");
		verify.findViewById(R.id.btn_next).performClick();
		Ui.waitFor("wrong code refused", () -> "\u9a8c\u8bc1\u7801\u9519\u8bef\u6216\u5df2\u8fc7\u671f".equals(LoginJobsTest.toast()));
		Accounts.getAndTypeCode(verify, old);
		verify.findViewById(R.id.btn_next).performClick();

		BindPhoneActivity bind = Ui.follow(verify, BindPhoneActivity.class);
		// bindNewPhone already checks the server's copy; this adds the database row.
		assertEquals(bindNewPhone(bind), UserDb.getUser(bind).getMobile());
	}

	@Test
	public void setSecretQuestionsWithTheDropDownPickers() {
		String name = Accounts.newName();
		Accounts.register(RuntimeEnvironment.getApplication(), name, "pass123");
		AccountSafeActivity safe = openAccountSafe();
		assertTrue(Ui.screen(safe).contains(safe.getString(R.string.no_set_secret_question)));
		// A fresh account has no questions set, so this row opens the first step, which asks for
		// the password.
		SecretQuestionActivity step1 = openRow(safe, R.string.password_safeguard, SecretQuestionActivity.class);
		LoginJobsTest.type(step1, R.id.ce_password, "wrong12");
		step1.findViewById(R.id.btn_operation).performClick();
		// The wrong password is refused with a toast and the step stays open for a second try.
		Ui.waitFor("wrong password refused", () -> "\u5bc6\u7801\u9519\u8bef".equals(LoginJobsTest.toast()));
		LoginJobsTest.type(step1, R.id.ce_password, "pass123");
		step1.findViewById(R.id.btn_operation).performClick();

		SecretQuestionActivity step2 = Ui.follow(step1, SecretQuestionActivity.class);
		pick(step2, R.id.dv_question_one, 2); // the first list leaves out the second question's default
		pick(step2, R.id.dv_question_two, 3); // the second list leaves out the first question now picked
		LoginJobsTest.type(step2, R.id.ce_answer_one, "\u5f20\u4e09");
		LoginJobsTest.type(step2, R.id.ce_answer_two, "\u7a0b\u5e8f\u5458");
		step2.findViewById(R.id.btn_operation).performClick();

		SecretQuestionActivity step3 = Ui.follow(step2, SecretQuestionActivity.class);
		// The expected texts follow from the picks above: position 2 of the first list, which has
		// one entry left out before it, is prompts[3]; position 3 of the second list, with
		// prompts[3] left out, is prompts[4].
		String q1 = PromptStrings.prompts[3], q2 = PromptStrings.prompts[4];
		assertTrue(Ui.screen(step3), Ui.screen(step3).contains(q1) && Ui.screen(step3).contains(q2));
		// Step three shows both chosen questions before its button sends them.
		step3.findViewById(R.id.btn_operation).performClick();
		Ui.waitFor("questions set", step3::isFinishing);

		// The flag on the user in memory is set once the questions are saved.
		assertTrue(UserManager.getInstance().getUser().isHasPasswordProtection());
		// The questions are read back by account name alone, with no token, and compared in one
		// joined string.
		SecretQuestionResponse stored = Accounts.send(step3, SecretQuestionResponse.class, "00040",
				Accounts.params("account", name));
		assertEquals(q1 + "|" + q2, stored.getInf().getQ1() + "|" + stored.getInf().getQ2());
		AccountSafeActivity again = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
		assertTrue(Ui.screen(again).contains(again.getString(R.string.has_set_secret_question)));
		// Once questions are set, the row is locked: clicking it only shows a toast and starts
		// nothing.
		ProfileJobsTest.clickRow(ProfileJobsTest.root(again), again.getString(R.string.password_safeguard));
		assertEquals("\u5df2\u8bbe\u7f6e\u5bc6\u4fdd\uff0c\u65e0\u6cd5\u4fee\u6539", LoginJobsTest.toast());
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	/** Opens a drop-down picker and picks the row at the given position. */
	private static void pick(Activity a, int dropView, int position) {
		a.findViewById(dropView).performClick();
		// The picker's rows sit in a PopupWindow whose content view is the ListView, found through
		// the application's shadow.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// performItemClick needs a row view, so the adapter builds one for the position; position
		// is passed as both the position and the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void phoneLostAnswerASecretQuestionThenBindANewPhone() {
		Accounts.register(RuntimeEnvironment.getApplication(), Accounts.newName(), "pass123");
		Accounts.bindPhone(RuntimeEnvironment.getApplication(), Accounts.newMobile());
		// Questions are set directly, so Q-one is the question expected on the answer screen.
		Accounts.setQuestions(RuntimeEnvironment.getApplication(), "Q-one", "A1", "Q-two", "A2");
		BindPhoneVerifyActivity verify = openRow(openAccountSafe(), R.string.bind_phone, BindPhoneVerifyActivity.class);
		// Instead of a code, this link leads to answering a secret question.
		verify.findViewById(R.id.tv_update_bind_mobile).performClick();

		VerifySecretQuestionActivity answer = Ui.follow(verify, VerifySecretQuestionActivity.class);
		Ui.waitFor("question shown", () -> Ui.screen(answer).contains("Q-one"));
		LoginJobsTest.type(answer, R.id.ce_answer, "A1");
		answer.findViewById(R.id.btn_operation).performClick();

		BindPhoneActivity bind = Ui.follow(answer, BindPhoneActivity.class);
		bindNewPhone(bind);
		// the OK goes back down the chain, and the verify screen closes on it
		shadowOf(answer).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
		assertTrue(answer.isFinishing());
		shadowOf(verify).receiveResult(answer.getIntent(), shadowOf(answer).getResultCode(), null);
		assertTrue(verify.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		assertEquals(null, shadowOf(verify).getNextStartedActivity());
	}

	/** Binds a new number on the bind screen with the code the server sent; returns the number the server now holds. */
	private static String bindNewPhone(BindPhoneActivity bind) {
		String mobile = Accounts.newMobile();
		LoginJobsTest.type(bind, R.id.ev_code, mobile);
		Accounts.getAndTypeCode(bind, mobile);
		// The bind screen finishing marks the server's answer, so the check below reads the stored
		// number only after it.
		bind.findViewById(R.id.btn_next).performClick();
		Ui.waitFor("new phone bound", bind::isFinishing);
		// Asserting here means every caller gets back a number the server already holds.
		assertEquals(mobile, onServer(bind).getMobile());
		return mobile;
	}
}
