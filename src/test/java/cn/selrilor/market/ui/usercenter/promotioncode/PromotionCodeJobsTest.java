/*
 * Exercises the promotion-code screens under Robolectric: listing code templates and creating a
 * code, the checks made before a code is sent, the earnings summary, withdrawal, and the bill
 * lists. Expected values are read from the same Backend calls the screens use. Views are located
 * by walking the view tree for ids and tags: a CodeTag on apply buttons, the code string on copy
 * buttons. Tests either create a fresh user or log in as the demo account, and the withdrawal test
 * adapts to whatever the demo account currently holds. The tall qualifier gives lists room to lay
 * out their rows, which the tree searches can only find once they exist as views.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.model.User;
import cn.selrilor.market.ui.mywallet.Backend;
import cn.selrilor.market.ui.usercenter.PersonAuthInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Promotion codes (00055, 00061, 00053, 00056), earnings (00052), withdrawal (00058), bills (00057). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class PromotionCodeJobsTest {

	/** Opened as FindFragment opens it; waits for the templates of 00055. */
	static PromotionCodeActivity openCodes(int rows) {
		PromotionCodeActivity a = Robolectric.buildActivity(PromotionCodeActivity.class).setup().get();
		// Waits until the number of apply buttons equals the template count the caller read from
		// 00055, which signals that every row is bound.
		Ui.waitFor("templates from 00055", () -> applyButtons(a.getWindow().getDecorView()) == rows);
		return a;
	}

	/** Rows on screen (each has an apply button, shown or not). */
	static int applyButtons(View v) {
		// Counts every btn_apply_for view in the subtree, whatever its visibility. The loop
		// condition also ends recursion at leaf views.
		int n = v.getId() == R.id.btn_apply_for ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			n += applyButtons(((ViewGroup) v).getChildAt(i));
		}
		return n;
	}

	static View applyButton(View v, String itemid) {
		// Matches only an apply button whose CodeTag holds the template with this itemid. Returns
		// null if there is none, and apply then fails on the null.
		if (v.getId() == R.id.btn_apply_for && v.getTag() instanceof CodeTag && itemid.equals(((CodeTag) v.getTag()).code.getItemid())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = applyButton(((ViewGroup) v).getChildAt(i), itemid);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/** Types the code into the row of template itemid and taps its apply button. */
	static void apply(PromotionCodeActivity a, String itemid, String code) {
		View button = applyButton(a.getWindow().getDecorView(), itemid);
		((CodeTag) button.getTag()).codeEdit.setText(code);
		button.performClick();
	}

	static User verifiedUser() {
		User u = Backend.freshUser();
		// 00054 stores identity and payout details for the fresh user, so later 00053 lookups
		// succeed for it.
		Backend.inf(u, "00054", "realname", "\u674e\u56db", "cardid", "110101199202022345", "alipay", "li4@example.com",
				"payee", "\u674e\u56db", "phone", "13900139000", "qq", "20002");
		// stored before the check was ever made: the app asks 00053 when a code is applied
		u.setIsAuthentication(User.NO_REQ_AUTH);
		// The modified user becomes UserManager's current user, so the screen sees the unchecked
		// auth state.
		cn.selrilor.market.helper.UserManager.getInstance().setUser(u);
		return u;
	}

	@Test
	public void codesShowTemplatesHelpAndCreateACode() {
		User u = verifiedUser();
		JsonArray templates = Backend.inf(u, "00055", "page", "1").getAsJsonArray();
		// 00061 is called without a user; its codedes text must appear in the help dialog's HTML.
		String codedes = Backend.inf("00061").getAsJsonObject().get("codedes").getAsString();
		PromotionCodeActivity a = openCodes(templates.size());
		String screen = Ui.screen(a);
		for (JsonElement e : templates) {
			JsonObject t = e.getAsJsonObject();
			assertTrue(screen, screen.contains(a.getString(R.string.use_scope_label, t.get("gamename").getAsString())));
			// Templates with state -1 must additionally show the out_of_date label somewhere on
			// screen.
			if (t.get("state").getAsInt() == -1) {
				assertTrue(screen, screen.contains(a.getString(R.string.out_of_date)));
			}
		}

		// help (00061) behind the title's right button
		View help = a.findViewById(R.id.btn_title_right);
		// The title's right button becomes visible only once 00061 has answered, so it is awaited
		// before clicking.
		Ui.waitFor("help from 00061", () -> help.getVisibility() == View.VISIBLE);
		help.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(shadowOf((WebView) d.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data.contains(codedes));
		d.dismiss();

		// a code somebody else holds: the server's message, nothing stored
		String takenMsg = Backend.call("00056", "uid", u.getUid(), "token", u.getToken(), "type", "1", "code", "DEMO2024")
				.getAsJsonObject("res").get("msg").getAsString();
		apply(a, "1", "DEMO2024");
		toast(takenMsg);
		assertEquals(0, state(u, "1"));

		// a new code: the row turns into the code with copy and share
		String code = "H12" + Long.toString(System.nanoTime() % 2176782336L, 36).toUpperCase();
		apply(a, "1", code);
		// The copy button is tagged with the code itself. The row is done when that button is
		// shown and the code is on screen.
		Ui.waitFor("row shows the new code", () -> copyOf(a.getWindow().getDecorView(), code) != null
				&& copyOf(a.getWindow().getDecorView(), code).isShown() && Ui.screen(a).contains(code));
		// State 1 on the server means template 1 now has a code. Clicking copy must put that code
		// in the clipboard's first item.
		assertEquals(1, state(u, "1"));
		copyOf(a.getWindow().getDecorView(), code).performClick();
		ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, cb.getPrimaryClip().getItemAt(0).getText().toString());
	}

	static int state(User u, String itemid) {
		// Re-reads 00055 on every call so it reflects the last action. An itemid missing from page
		// 1 fails the test.
		for (JsonElement e : Backend.inf(u, "00055", "page", "1").getAsJsonArray()) {
			if (itemid.equals(e.getAsJsonObject().get("itemid").getAsString())) {
				return e.getAsJsonObject().get("state").getAsInt();
			}
		}
		throw new AssertionError("no template " + itemid);
	}

	static View copyOf(View v, String code) {
		// The equals call runs on the code, so a null or non-string tag simply does not match.
		if (v.getId() == R.id.btn_copy && code.equals(v.getTag())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = copyOf(((ViewGroup) v).getChildAt(i), code);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	@Test
	public void codeRulesBeforeSendingAndUnverifiedUser() {
		User u = Backend.freshUser();
		JsonArray templates = Backend.inf(u, "00055", "page", "1").getAsJsonArray();
		PromotionCodeActivity a = openCodes(templates.size());

		// Empty and malformed codes are refused locally with their own toasts; the state check
		// confirms nothing was created.
		apply(a, "1", "");
		toast(a.getString(R.string.promotion_code_is_null));
		apply(a, "1", "ab-12");
		toast(a.getString(R.string.input_6_15_number_letter));
		assertEquals(0, state(u, "1"));

		// no identity record (00053 fails): the user may complete it or go on without
		String code = "U" + Long.toString(System.nanoTime() % 2176782336L, 36).toUpperCase() + "X";
		apply(a, "1", code);
		Ui.waitFor("create dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.create_favorable_code_hint), ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
		// btn_right leads to PersonAuthInformationActivity and creates no code.
		d.findViewById(R.id.btn_right).performClick();
		Intent auth = shadowOf(a).getNextStartedActivity();
		assertEquals(PersonAuthInformationActivity.class.getName(), auth.getComponent().getClassName());
		assertEquals(0, state(u, "1"));

		apply(a, "1", code);
		// The second apply must open a new dialog, hence the wait for one other than d. Its
		// btn_left goes on without the record and creates the code.
		Ui.waitFor("create dialog again", () -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		Ui.waitFor("row shows the new code", () -> copyOf(a.getWindow().getDecorView(), code) != null
				&& copyOf(a.getWindow().getDecorView(), code).isShown() && Ui.screen(a).contains(code));
		assertEquals(1, state(u, "1"));

		// logged out: the login dialog
		cn.selrilor.market.helper.UserManager.getInstance().logout();
		// After logout the login dialog is read without waiting, so it must appear during the
		// click.
		apply(a, "2", "ABCDEF123");
		Dialog login = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.login_please), ((TextView) login.findViewById(R.id.tv_content)).getText().toString());
	}

	/** A shown view with that id in a window other than the activities' (a popup). */
	static View inPopup(int id) {
		// Searches every window root, activity windows included, and returns the first shown view
		// with the id, or null.
		for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
			View v = root.findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void earningsShowTodayAndYesterdayAndLeadOn() {
		User demo = Backend.login("demo", "123456");
		// Earnings are read from 00052 with type money for the logged-in demo user.
		JsonObject money = Backend.inf(demo, "00052", "type", "money").getAsJsonObject();
		PromotionCodeEarningsActivity e = Robolectric.buildActivity(PromotionCodeEarningsActivity.class).setup().get();
		// Both amounts use two decimals, e.g. 3.5 becomes 3.50, and must equal the text views
		// exactly.
		String today = String.format("%.2f", money.get("money").getAsDouble());
		String yesterday = String.format("%.2f", money.get("lastearn").getAsDouble());
		Ui.waitFor("earnings from 00052", () -> today.equals(((TextView) e.findViewById(R.id.rtv_today_money)).getText().toString())
				&& yesterday.equals(((TextView) e.findViewById(R.id.rtv_yesterday_money)).getText().toString()));

		// The content area leads to the bill list, and the apply button to the withdrawal screen.
		e.findViewById(R.id.ll_content).performClick();
		assertEquals(PCBillMainActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
		e.findViewById(R.id.btn_apply_for).performClick();
		assertEquals(PCWithdrawDepositActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());

		// without identity details the withdrawal asks for them first
		Backend.freshUser();
		PromotionCodeEarningsActivity e2 = Robolectric.buildActivity(PromotionCodeEarningsActivity.class).setup().get();
		e2.findViewById(R.id.btn_apply_for).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(e2.getString(R.string.withdraw_deposit_hint), ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
		d.findViewById(R.id.btn_right).performClick();
		assertEquals(PersonAuthInformationActivity.class.getName(), shadowOf(e2).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withdrawalShowsWhatCanBeTakenAndTakesIt() {
		User demo = Backend.login("demo", "123456");
		// The query tells whether anything can be withdrawn (state 1) and how much (gain). The
		// first block runs only then, so the test also passes once the demo account has nothing
		// left.
		JsonObject before = Backend.inf(demo, "00058", "op", "query").getAsJsonObject();
		PCWithdrawDepositActivity w = Robolectric.buildActivity(PCWithdrawDepositActivity.class).setup().get();
		if (before.get("state").getAsInt() == 1) {
			// String.valueOf on the double, e.g. 12.5 gives "12.5", must equal the prefilled
			// amount text exactly.
			String gain = String.valueOf(before.get("gain").getAsDouble());
			Ui.waitFor("withdrawable amount and account", () -> gain.equals(w.amountEdit.getText().toString())
					&& w.alipayEdit.getText().toString().contains("*"));
			String account = Backend.inf(demo, "00053").getAsJsonObject().get("alipay").getAsString();
			// The shown account is masked with asterisks. From the '@' onward it must match the
			// stored account, taken at the same offset in both strings.
			assertEquals(account.substring(account.indexOf('@')), w.alipayEdit.getText().toString().substring(account.indexOf('@')));

			// an empty field is refused before anything is sent
			String alipay = w.alipayEdit.getText().toString();
			// Each empty field must be refused with its own toast. The unchanged gain, compared
			// with zero tolerance, confirms nothing was sent.
			w.alipayEdit.setText("");
			w.applyButton.performClick();
			toast(w.getString(R.string.input_alipay_please));
			w.alipayEdit.setText(alipay);
			w.amountEdit.setText("");
			w.applyButton.performClick();
			toast(w.getString(R.string.input_withdraw_deposit_please));
			assertEquals(before.get("gain").getAsDouble(), Backend.inf(demo, "00058", "op", "query").getAsJsonObject().get("gain").getAsDouble(), 0);

			w.amountEdit.setText(gain);
			w.applyButton.performClick();
			toast(w.getString(R.string.operation_success));
			// Withdrawing the whole gain must bring the server's gain to 0.
			Ui.waitFor("withdrawal stored", () -> Backend.inf(demo, "00058", "op", "query").getAsJsonObject().get("gain").getAsDouble() == 0);
		}
		// nothing (more) to take: the screen says so with the current earnings
		PCWithdrawDepositActivity again = Robolectric.buildActivity(PCWithdrawDepositActivity.class).setup().get();
		JsonObject after = Backend.inf(demo, "00058", "op", "query").getAsJsonObject();
		String msg = again.getString(R.string.can_not_withdraw, after.get("gain").getAsDouble());
		Ui.waitFor("cannot-withdraw message", () -> Ui.screen(again).contains(msg));
		if (before.get("state").getAsInt() == 1) {
			// Today's 00057 withdrawals must contain the amount at two decimals. The check looks
			// for the exact "money" key and value in the raw JSON text.
			String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
			String taken = String.format("%.2f", before.get("gain").getAsDouble());
			assertTrue(Backend.inf(demo, "00057", "type", "1", "time", day, "page", "1").toString().contains("\"money\":\"" + taken + "\""));
		}
	}

	@Test
	public void billsByDayThenTheDaysBillsThenOneBill() {
		User demo = Backend.login("demo", "123456");
		// Type 0 lists earnings by day and type 1 withdrawals. Their first entries anchor the
		// checks below.
		JsonArray days = Backend.inf(demo, "00057", "type", "0", "page", "1").getAsJsonArray();
		JsonArray withdrawals = Backend.inf(demo, "00057", "type", "1", "page", "1").getAsJsonArray();
		PCBillMainActivity bills = Robolectric.buildActivity(PCBillMainActivity.class).setup().get();
		JsonObject day = days.get(0).getAsJsonObject();
		Ui.waitFor("earnings by day from 00057", () -> Ui.screen(bills).contains(day.get("time").getAsString()));
		String screen = Ui.screen(bills);
		assertTrue(screen, screen.contains(bills.getString(R.string.earnings)));
		for (JsonElement e : days) {
			// Earnings rows read as time, " | +", money; withdrawal rows use a minus instead.
			assertTrue(screen, screen.contains(e.getAsJsonObject().get("time").getAsString() + " | +" + e.getAsJsonObject().get("money").getAsString()));
		}

		// the title's menu switches to withdrawals
		bills.findViewById(R.id.ib_title_right).performClick();
		inPopup(R.id.tv_withdraw_deposits).performClick();
		JsonObject w = withdrawals.get(0).getAsJsonObject();
		Ui.waitFor("withdrawals by day", () -> Ui.screen(bills).contains(w.get("time").getAsString() + " | -" + w.get("money").getAsString()));
		assertTrue(Ui.screen(bills).contains(bills.getString(R.string.withdraw_deposits)));
		bills.findViewById(R.id.ib_title_right).performClick();
		inPopup(R.id.tv_earming).performClick();
		Ui.waitFor("earnings again", () -> Ui.screen(bills).contains(day.get("time").getAsString() + " | +"));

		// a day opens its bills, a bill its details
		android.widget.ListView list = (android.widget.ListView) findList(bills.getWindow().getDecorView());
		list.performItemClick(null, 1, 0);
		// Ui.follow yields the started day list.
		PCBillDetailsListActivity dayList = Ui.follow(bills, PCBillDetailsListActivity.class);
		JsonArray ofDay = Backend.inf(demo, "00057", "type", "0", "time", day.get("time").getAsString(), "page", "1").getAsJsonArray();
		JsonObject bill = ofDay.get(0).getAsJsonObject();
		Ui.waitFor("the day's bills", () -> Ui.screen(dayList).contains(bill.get("time").getAsString()));
		for (JsonElement e : ofDay) {
			assertTrue(Ui.screen(dayList), Ui.screen(dayList).contains(e.getAsJsonObject().get("time").getAsString() + " | +" + e.getAsJsonObject().get("money").getAsString()));
		}
		((android.widget.ListView) findList(dayList.getWindow().getDecorView())).performItemClick(null, 1, 0);
		PCBillDetailsActivity details = Ui.follow(dayList, PCBillDetailsActivity.class);
		String shown = Ui.screen(details);
		// The detail screen must show the first bill's amount with a plus sign, its number,
		// balance and time.
		assertTrue(shown, shown.contains("+" + bill.get("money").getAsString()));
		assertTrue(shown, shown.contains(bill.get("no").getAsString()));
		assertTrue(shown, shown.contains(bill.get("balance").getAsString()));
		assertTrue(shown, shown.contains(bill.get("time").getAsString()));
	}

	static View findList(View v) {
		// Only a shown ListView counts, so lists hidden in other states are skipped.
		if (v instanceof android.widget.ListView && v.isShown()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = findList(((ViewGroup) v).getChildAt(i));
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	static void toast(String text) {
		// Waits until the most recent toast has exactly this text, for clicks whose result arrives
		// asynchronously.
		Ui.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
