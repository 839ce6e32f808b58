/*
 * Checks the personal centre against the values the server reports for the same user. It also
 * checks that rows, buttons, logout and avatar upload start the right screens or change the stored
 * user. Expected balances and the unread count are fetched first with Accounts.send and then
 * compared with what the screen shows once its own requests have answered. openFromMain and
 * started are reused by the other usercenter tests to reach their screens the way a user does.
 */
package cn.selrilor.market.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.selrilor.common.db.UserDb;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.store.GlobalDataStore;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.response.LebiTaskResponse;
import cn.selrilor.market.proxy.response.MessageCountResponse;
import cn.selrilor.market.proxy.response.WithdrawDepostResponse;
import cn.selrilor.market.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The personal centre: balances, unread count, menu rows, avatar upload, logout. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

	@Before
	public void noUser() {
		Accounts.noUser();
	}

	@After
	public void closeScreens() {
		Accounts.closeScreens();
	}

	/** Opens the personal centre the way the main screen's avatar button does. */
	static PersonalActivity openFromMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The avatar click depends on the global config being loaded, so the test waits until it
		// is no longer missing before clicking.
		Ui.waitFor("config", () -> !GlobalDataStore.getInstance().isConfigMissing());
		main.findViewById(R.id.fl_left_personal).performClick();
		return Ui.follow(main, PersonalActivity.class);
	}

	/**
	 * Gives the simple class name of the next activity started by a, or null if none; the regex
	 * drops everything up to the last dot, so .ui.usercenter.GiftActivity yields GiftActivity.
	 * Each call consumes one started intent.
	 */
	static String started(android.app.Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void personalCentreShowsBalancesUnreadAndOpensRows() {
		User demo = Accounts.loginDemo(RuntimeEnvironment.getApplication());
		java.util.Map<String, String> me = Accounts.params("uid", demo.getUid(), "token", demo.getToken());
		String gold = Accounts.send(RuntimeEnvironment.getApplication(), LebiTaskResponse.class, "00052", me).getInf().getGold();
		// The same map is reused; the op entry stays in it for the count request below as well.
		me.put("op", "query");
		// money prints with a trailing .0 when whole, so 12.0 is cut to 12 to match the screen
		// text.
		String cash = (Accounts.send(RuntimeEnvironment.getApplication(), WithdrawDepostResponse.class, "00058", me).getInf().money + "")
				.replaceAll("\\.0$", "");
		long unread = Accounts.send(RuntimeEnvironment.getApplication(), MessageCountResponse.class, "00059", me).getInf().unread;

		PersonalActivity personal = openFromMain();
		TextView cashView = (TextView) personal.findViewById(R.id.tv_cash);
		Ui.waitFor("cash balance", () -> cashView.getText().toString().contains(cash));
		String screen = Ui.screen(personal);
		assertTrue(screen, screen.contains("\u6f14\u793a\u7528\u6237") && screen.contains("id:1001"));
		assertTrue(screen, ((TextView) personal.findViewById(R.id.tv_lebi_balance)).getText().toString().contains(gold));
		// With no unread messages the badge is hidden; otherwise it shows the count as plain
		// digits.
		Ui.waitFor("unread count", () -> unread == 0 ? personal.messageView.getVisibility() == View.GONE
				: personal.messageView.getVisibility() == View.VISIBLE && personal.messageView.getText().toString().equals(unread + ""));

		String[] rows = { "PromotionCodeActivity", "MyWalletActivity", "GiftActivity", "MessageActivity",
				"PersonalDataActivity", "AccountSafeActivity" };
		// Menu rows are created with ids 1 to 6 in the order of rows, so id n must start rows[n -
		// 1].
		for (int id = 1; id <= rows.length; id++) {
			personal.findViewById(R.id.ll_menu_content).findViewById(id).performClick();
			assertEquals(rows[id - 1], started(personal));
		}
		// Each button in buttons must start the screen at the same index in screens.
		int[] buttons = { R.id.tv_lebi_balance, R.id.tv_cash, R.id.btn_recharge, R.id.btn_withdraw_deposits };
		String[] screens = { "LebiMainActivity", "PromotionCodeEarningsActivity", "WebviewActivity", "PCWithdrawDepositActivity" };
		for (int i = 0; i < buttons.length; i++) {
			personal.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], started(personal));
		}
	}

	@Test
	public void logoutClearsTheToken() {
		Accounts.loginDemo(RuntimeEnvironment.getApplication());
		PersonalActivity personal = openFromMain();
		personal.findViewById(R.id.ib_title_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_login).performClick();
		// Logout closes the personal centre at once and keeps the stored row with its login name
		// but without a token.
		assertTrue(personal.isFinishing());
		assertTrue(!UserManager.getInstance().hasToken());
		assertNull(UserDb.getUser(personal).getToken());
		assertEquals("demo", UserDb.getUser(personal).getLoginName());
	}

	@Test
	public void avatarFromGalleryIsUploadedAndSaved() {
		Accounts.register(RuntimeEnvironment.getApplication(), Accounts.newName(), "pass123");
		PersonalActivity personal = openFromMain();
		personal.findViewById(R.id.civ_photo).performClick();
		// Picking from the gallery starts ACTION_PICK for a result; handing back a result with an
		// image URI makes the screen start a crop.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_list).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(personal).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(personal).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result carries the bitmap in the data extra; a blank 100x100 bitmap is enough
		// to drive the upload.
		android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888);
		shadowOf(personal).receiveResult(crop.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("data", picture));

		// The upload counts as done once the user's avatar is non-null and starts with http.
		Ui.waitFor("avatar saved", () -> UserManager.getInstance().getUser().getAvator() != null
				&& UserManager.getInstance().getUser().getAvator().startsWith("http"));
		User me = UserManager.getInstance().getUser();
		User onServer = Accounts.send(personal, cn.selrilor.market.proxy.response.LoginResponse.class, "00034",
				Accounts.params("uid", me.getUid(), "token", me.getToken())).getInf();
		// The same address must be held by the server, the user in memory and the database row.
		assertEquals(me.getAvator(), onServer.getAvator());
		assertEquals(me.getAvator(), UserDb.getUser(personal).getAvator());
	}
}
