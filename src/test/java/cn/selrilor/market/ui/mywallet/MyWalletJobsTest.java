/*
 * Checks the wallet, red packet and coupon screens against the server. Each test first asks
 * Backend for what a screen should show, then opens the screen as the app does. It waits for the
 * screen's own request and compares the text and the intents the screen starts. openWallet and
 * claim build the app's extras and block until loading ends, and countRows counts coupon items in
 * adapters that may be wrapped. Login state lives in UserManager, so every test logs in, or makes
 * a fresh user, before opening a screen.
 */
package cn.selrilor.market.ui.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.selrilor.common.manager.CouponStore;
import cn.selrilor.common.view.refresh.RefreshHelper;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.model.Wallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My wallet (00029), red packets (00030), coupons (00031) and a coupon's details. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletJobsTest {

	/** Opened as PersonalActivity opens it: a title extra, the user already logged in. */
	static MyWalletActivity openWallet() {
		// The user must already be set in UserManager, because openWallet does no login itself.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class);
		i.putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.my_wallet));
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, i).setup().get();
		// wallet is filled when the 00029 answer arrives; returning earlier would let assertions
		// read an empty screen.
		Ui.waitFor("wallet from 00029", () -> wallet.wallet != null);
		return wallet;
	}

	@Test
	public void walletShowsUnusedCouponCountAndHandsItsDataOn() {
		User u = Backend.login("demo", "123456");
		// The expected values come straight from the server, so the assertions do not depend on
		// fixed numbers.
		JsonObject w = Backend.inf(u, "00029").getAsJsonObject();
		MyWalletActivity wallet = openWallet();
		String screen = Ui.screen(wallet);
		assertTrue(screen, screen.contains(wallet.getString(R.string.red_packet)));
		// The coupon entry shows its label, " | " and the unused count, e.g. a count of 3 gives
		// the coupon string followed by " | 3".
		assertTrue(screen, screen.contains(wallet.getString(R.string.coupon) + " | " + w.get("unuse_count").getAsInt()));

		((ViewGroup) wallet.findViewById(R.id.ll_my_wallet)).getChildAt(1).performClick();
		Intent coupons = shadowOf(wallet).getNextStartedActivity();
		assertEquals(CouponsActivity.class.getName(), coupons.getComponent().getClassName());
		// Child 1 of ll_my_wallet is the coupon entry, and child 0 (used below) is the red packet
		// entry. The Wallet is handed on as walletData, and its unused count must match the
		// server's.
		assertEquals(w.get("unuse_count").getAsInt(), ((Wallet) coupons.getSerializableExtra("walletData")).getUnuse_count());
	}

	@Test
	public void redPacketsShowBalanceAndLedger() {
		User u = Backend.login("demo", "123456");
		JsonObject w = Backend.inf(u, "00029").getAsJsonObject();
		// Only the first ledger page is fetched.
		JsonArray ledger = Backend.inf(u, "00030", "page", "1").getAsJsonArray();
		MyWalletActivity wallet = openWallet();
		((ViewGroup) wallet.findViewById(R.id.ll_my_wallet)).getChildAt(0).performClick();
		RedEnvelopesActivity red = Ui.follow(wallet, RedEnvelopesActivity.class);
		Ui.waitFor("red packet rows", () -> red.listAdapter.getCount() > 0);
		// Waits for rows, then for the first entry's action name to appear in the screen text,
		// before every entry is checked.
		Ui.waitFor("rows shown", () -> Ui.screen(red).contains(ledger.get(0).getAsJsonObject().get("action_name").getAsString()));
		String screen = Ui.screen(red);
		for (JsonElement e : ledger) {
			JsonObject x = e.getAsJsonObject();
			// op 1 shows "+" and anything else "-", followed by two spaces and the amount as Java
			// prints a double: op 1 with money 5 gives "+  5.0".
			String sign = x.get("op").getAsInt() == 1 ? "+" : "-";
			assertTrue(screen, screen.contains(sign + "  " + x.get("money").getAsDouble()));
			// The action name and its parameter appear joined with nothing between them.
			assertTrue(screen, screen.contains(x.get("action_name").getAsString() + x.get("action_param").getAsString()));
		}
		// The balance is shown with two decimals, e.g. 12.5 as "12.50".
		assertTrue(screen, screen.contains(String.format("%.2f", w.get("wallet").getAsDouble())));
	}

	@Test
	public void couponsListBothTabsAndOpenDetails() {
		User u = Backend.login("demo", "123456");
		// type 1 asks for usable coupons and type 2 for used or expired ones, first page each.
		JsonArray usable = Backend.inf(u, "00031", "type", "1", "page", "1").getAsJsonArray();
		JsonArray used = Backend.inf(u, "00031", "type", "2", "page", "1").getAsJsonArray();
		MyWalletActivity wallet = openWallet();
		((ViewGroup) wallet.findViewById(R.id.ll_my_wallet)).getChildAt(1).performClick();
		CouponsActivity coupons = Ui.follow(wallet, CouponsActivity.class);
		// Rows are counted with countRows rather than getCount, so header or footer rows do not
		// change the number.
		Ui.waitFor("available coupons", () -> countRows(coupons.view.getAvailableView().getAdapter()) == usable.size());
		String screen = Ui.screen(coupons);
		assertTrue(screen, screen.contains("待使用：" + usable.size() + " 张"));
		JsonObject first = usable.get(0).getAsJsonObject();
		// A gid of 0 means the coupon works for every game; otherwise the game's name is put in
		// the restriction text.
		assertTrue(screen, screen.contains(first.get("gid").getAsLong() == 0 ? "所有游戏均可使用" : "仅限" + first.get("gamename").getAsString() + "使用"));

		coupons.findViewById(R.id.rb_unavailable).performClick();
		// The unavailable tab's list is polled after its tab is selected, until it holds as many
		// rows as the server's used list.
		Ui.waitFor("used or expired coupons", () -> countRows(coupons.view.getUnavailableView().getAdapter()) == used.size());

		coupons.findViewById(R.id.rb_available).performClick();
		ListView list = (ListView) coupons.view.getAvailableView().getRootView().findViewById(R.id.psv_listview);
		// Position 1 is clicked, and the detail is checked against usable.get(0), so the first
		// coupon is expected after one leading row.
		list.performItemClick(null, 1, 0);
		CouponsDetailActivity detail = Ui.follow(coupons, CouponsDetailActivity.class);
		String shown = Ui.screen(detail);
		// The amount is printed as a Java double followed by "元", e.g. unit 20 as "20.0元".
		assertTrue(shown, shown.contains(first.get("unit").getAsDouble() + "元"));
	}

	@Test
	public void externalEntryWithCcLogsInAndShowsWallet() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class);
		// With a cc extra, the page logs in by itself before loading the wallet; the wait covers
		// both requests.
		i.putExtra("cc", "cc-demo-1001");
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, i).setup().get();
		Ui.waitFor("wallet after the cc login (00043, 00029)", () -> wallet.wallet != null);
		// The user the cc login stored must have uid 1001, and the loading view must be hidden
		// once the content shows.
		assertEquals("1001", UserManager.getInstance().getUser().getUid());
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.ll_my_wallet).getVisibility());
		assertEquals(View.GONE, wallet.findViewById(R.id.ll_loading).getVisibility());
	}

	/** Opened as the game detail's coupon button opens it (GameDetailsHelper.onGetCouponClick). */
	static GetCouponActivity claim(int tid, long gid, long cid, String game, String label) {
		// Parameters map to extras: tid to showTyle, gid to couponCategory and cid to
		// couponShowId; game and label are shown on the page.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GetCouponActivity.class);
		i.putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.coupon));
		i.putExtra("gameName", game);
		i.putExtra("couponLabel", label);
		i.putExtra("showTyle", tid);
		i.putExtra("couponCategory", gid);
		i.putExtra("couponShowId", cid);
		GetCouponActivity a = Robolectric.buildActivity(GetCouponActivity.class, i).setup().get();
		// Waits until the state manager reaches the content state, whatever the claim's outcome.
		Ui.waitFor("the claim's answer (00032)", () -> a.detailView.getStateManager().getState() == RefreshHelper.STATE_CONTENT);
		return a;
	}

	@Test
	public void claimingACouponGotItAlreadyHadItFailed() {
		// A fresh user owns no coupons, so the first claim must succeed and leave exactly one.
		User u = Backend.freshUser();
		GetCouponActivity got = claim(2, 101, 2, "\u661f\u6d77\u8fdc\u5f81", "\u6ee1100\u8d6020");
		assertEquals(View.VISIBLE, got.findViewById(R.id.btn_share).getVisibility());
		assertTrue(Ui.screen(got), Ui.screen(got).contains("\u6ee1100\u8d6020"));
		// A successful claim and an already-owned coupon both set 819, while a refused claim
		// leaves RESULT_CANCELED.
		assertEquals(819, shadowOf(got).getResultCode());
		// The claim is also recorded locally, per uid and coupon id.
		assertTrue(CouponStore.hasCoupon(got, u.getUid(), 2));
		JsonArray mine = Backend.inf(u, "00031", "type", "1", "page", "1").getAsJsonArray();
		assertEquals(1, mine.size());
		assertEquals(2, mine.get(0).getAsJsonObject().get("itemid").getAsLong());
		// The operation button opens the coupons list without walletData, which makes the list
		// fetch the wallet itself.
		got.findViewById(R.id.btn_operation).performClick();
		CouponsActivity coupons = Ui.follow(got, CouponsActivity.class);
		Ui.waitFor("the claimed coupon listed", () -> countRows(coupons.view.getAvailableView().getAdapter()) == 1);
		assertTrue(Ui.screen(coupons), Ui.screen(coupons).contains("\u5f85\u4f7f\u7528\uff1a1 \u5f20"));
		// opened without the wallet's data, the page fetches it (00029) and offers its instructions
		View instructions = coupons.findViewById(R.id.btn_title_right);
		Ui.waitFor("instructions offered", () -> instructions.getVisibility() == View.VISIBLE);
		instructions.performClick();
		WebView text = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_content);
		// The dialog's WebView must load text that contains the server's coupons_used field.
		assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains(Backend.inf(u, "00029").getAsJsonObject().get("coupons_used").getAsString()));

		// Claiming coupon 2 again must show the server's refusal message, which is read by
		// repeating the claim directly; the final count check shows the user still holds one
		// coupon.
		GetCouponActivity again = claim(2, 101, 2, "\u661f\u6d77\u8fdc\u5f81", "\u6ee1100\u8d6020");
		assertTrue(Ui.screen(again), Ui.screen(again).contains(Backend.call("00032", "uid", u.getUid(), "token", u.getToken(), "cid", "2")
				.getAsJsonObject("res").get("msg").getAsString()));
		assertEquals(View.VISIBLE, again.findViewById(R.id.btn_back).getVisibility());
		assertEquals(819, shadowOf(again).getResultCode());

		// Coupon 4 is refused: no share button, RESULT_CANCELED, and the usable list still holds
		// only the first coupon.
		GetCouponActivity failed = claim(3, 102, 4, "\u4e09\u56fd\u9738\u4e1a", "\u6ee130\u51cf5");
		assertTrue(Ui.screen(failed), Ui.screen(failed).contains("\u4f18\u60e0\u5238\u5df2\u8fc7\u671f"));
		assertEquals(View.GONE, failed.findViewById(R.id.btn_share).getVisibility());
		assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
		assertEquals(1, Backend.inf(u, "00031", "type", "1", "page", "1").getAsJsonArray().size());
	}

	/** Coupon rows of a list adapter that may be wrapped with header/footer views. */
	static int countRows(ListAdapter a) {
		// A null adapter counts as zero rows, so waits can poll before a list has an adapter.
		int n = 0;
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) instanceof cn.selrilor.market.model.Coupons) {
				n++;
			}
		}
		return n;
	}
}
