/*
 * Creates and logs in test users through the app's own BaseRequest, waiting on each answer. It
 * also reads SMS codes from the server log, so services that check a code can be completed. noUser
 * and closeScreens bracket each test. Stored users go through UserManager, so screens opened next
 * see them. bindPhone and setQuestions update that stored user only after the server has accepted
 * the change.
 */
package cn.selrilor.market.ui.usercenter;

import android.app.Activity;
import android.content.Context;

import cn.selrilor.common.util.EncryptUtil;
import cn.selrilor.common.view.LineEditText;
import cn.selrilor.market.R;
import cn.selrilor.market.MarketApplication;
import cn.selrilor.market.Ui;
import cn.selrilor.market.helper.SendCodeCooldown;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.prefs.LoginPrefs;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.proxy.response.LoginResponse;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Test accounts of their own (so the seeded users' passwords stay as they are), made through the
 * program's own requests; and the SMS codes the backend replacement prints in its log.
 */
final class Accounts {

	private static final Random RND = new Random();

	private Accounts() {
	}

	/** Before each test: no user logged in (the prefs singleton of an earlier test's application dropped), no SMS cooldown. */
	static void noUser() {
		// The prefs singleton is dropped before UserManager is initialised, so init works against
		// the current application rather than an earlier test's.
		LoginPrefs.instance = null;
		UserManager.getInstance().init(RuntimeEnvironment.getApplication());
		SendCodeCooldown.resetCooldown();
	}

	/** After each test: its screens finished, so late answers to their requests can't reach the next test. */
	static void closeScreens() {
		MarketApplication.getInstance().exit();
	}

	/** Sends one request through the program's BaseRequest (on the application, so a closed screen does not drop the answer) and waits for it. */
	static <T extends BaseResponse> T send(Context ctx, Class<T> type, String svc, Map<String, String> params) {
		// A one-slot array lets the callbacks hand a result out of the anonymous class. A String
		// in the slot marks a refusal, since T extends BaseResponse and a success can never be a
		// String.
		final Object[] answer = new Object[1];
		BaseRequest<T> request = new BaseRequest<T>(ctx.getApplicationContext(), type, svc, params);
		request.setListener(new ResponseListener<T>() {
			public void onStart() {
			}

			public void onError(int code, String msg) {
				answer[0] = svc + " refused: " + code + " " + msg;
			}

			public void onSuccess(T data) {
				answer[0] = data;
			}

			public void onFinish() {
			}
		});
		request.execute();
		// Blocks until onError or onSuccess fills the slot; onStart and onFinish set nothing.
		Ui.waitFor("answer to " + svc, () -> answer[0] != null);
		if (answer[0] instanceof String) {
			throw new AssertionError(answer[0]);
		}
		// A refusal becomes an AssertionError carrying the service, code and message.
		return type.cast(answer[0]);
	}

	static Map<String, String> params(String... kv) {
		Map<String, String> p = new HashMap<String, String>();
		// Pairs are read two at a time, and a repeated key keeps its last value.
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return p;
	}

	static String newName() {
		// Builds "h11u", then the time in ms modulo 10,000,000, then 0 to 99: a time ending in
		// 1234567 with 42 gives "h11u123456742".
		return "h11u" + Long.toString(System.currentTimeMillis() % 10000000L) + RND.nextInt(100);
	}

	static String newMobile() {
		// The eight random digits are zero-padded, so the number always has 11 digits, e.g. 42
		// gives "13900000042".
		return "139" + String.format("%08d", RND.nextInt(100000000));
	}

	/** Registers a new account (00002) and logs it in the way RegisterActivity does. */
	static User register(Context ctx, String name, String password) {
		// The answer's inf is the new user, which is then completed and stored the same way a
		// login is.
		User user = send(ctx, LoginResponse.class, "00002",
				params("account", name, "password", EncryptUtil.encrypt(password))).getInf();
		user.setLoginType(1);
		user.setLoginName(name);
		UserManager.getInstance().setUser(user);
		return user;
	}

	/** Logs the seeded user demo in; nothing changes on the server. */
	static User loginDemo(Context ctx) {
		return login(ctx, "demo", "123456");
	}

	/** Logs a seeded user in (00001) and stores it the way LoginActivity does. */
	static User login(Context ctx, String account, String password) {
		User user = send(ctx, LoginResponse.class, "00001",
				params("account", account, "password", EncryptUtil.encrypt(password))).getInf();
		user.setLoginType(1);
		user.setLoginName(account);
		UserManager.getInstance().setUser(user);
		return user;
	}

	/** Binds a mobile to the logged-in user on the server (00038, then 00017). */
	static void bindPhone(Context ctx, String mobile) {
		User u = UserManager.getInstance().getUser();
		// 00038 is sent first so the server log holds an SMS for the mobile; smsCode then reads
		// that code for 00017.
		send(ctx, BaseResponse.class, "00038", params("mobile", mobile, "mbId", "503001"));
		send(ctx, BaseResponse.class, "00017",
				params("uid", u.getUid(), "token", u.getToken(), "mobile", mobile, "code", smsCode(mobile)));
		// The local user gets the mobile only after both requests have succeeded.
		u.setMobile(mobile);
		UserManager.getInstance().updateUser(u, false);
	}

	/** Sets the logged-in user's secret questions on the server (00039) and flags the user as SetSecretQuestionCallback does. */
	static void setQuestions(Context ctx, String q1, String a1, String q2, String a2) {
		User u = UserManager.getInstance().getUser();
		send(ctx, BaseResponse.class, "00039",
				params("uid", u.getUid(), "token", u.getToken(), "q1", q1, "a1", a1, "q2", q2, "a2", a2));
		// The local user is flagged only after 00039 has been accepted.
		u.setHasPasswordProtection(true);
		UserManager.getInstance().updateUser(u, false, true);
	}

	/** Logs in by password (00001) without storing the user; the answer's user, or the refusal. */
	static Object tryLogin(Context ctx, String account, String password) {
		try {
			// send's AssertionError is turned into its message, so a refusal returns a String and
			// a success returns a User.
			return send(ctx, LoginResponse.class, "00001",
					params("account", account, "password", EncryptUtil.encrypt(password))).getInf();
		} catch (AssertionError e) {
			return e.getMessage();
		}
	}

	/** Clicks the screen's get-code button, waits for the new SMS to the mobile and types its code into ev_msg. */
	static void getAndTypeCode(Activity a, String mobile) {
		// Both counts are taken before the click, so only a new SMS and a new toast satisfy the
		// waits.
		int before = sms(mobile).size();
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(R.id.btn_get_code).performClick();
		Ui.waitFor("SMS to " + mobile, () -> sms(mobile).size() > before);
		// The latest toast's text must also be the sended_verification string.
		Ui.waitFor("the app told the code is sent", () -> ShadowToast.shownToastCount() > toasts
				&& a.getString(R.string.sended_verification).equals(ShadowToast.getTextOfLatestToast()));
		((LineEditText) a.findViewById(R.id.ev_msg)).setText(smsCode(mobile));
	}

	/** The last SMS code the backend replacement sent to the mobile. */
	static String smsCode(String mobile) {
		List<String> codes = sms(mobile);
		if (codes.isEmpty()) {
			throw new AssertionError("no SMS to " + mobile + " in the server log");
		}
		// The last entry is the newest code; after two requests it is the second one.
		return codes.get(codes.size() - 1);
	}

	/** The SMS codes the backend replacement sent to the mobile, from its log. */
	private static List<String> sms(String mobile) {
		List<String> codes = new ArrayList<String>();
		for (String line : Ui.serverLog()) {
			// The space after the mobile keeps it from matching a longer number that starts with
			// it. The code is the text after the last space, so "SMS to 13900000042 123456" gives
			// "123456".
			if (line.startsWith("SMS to " + mobile + " ")) {
				codes.add(line.substring(line.lastIndexOf(' ') + 1));
			}
		}
		return codes;
	}
}
