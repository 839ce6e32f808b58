/*
 * Tests GameDetailActivity against the seeded backend and holds helpers that the other game tests
 * import. open builds the page with a gameId extra and waits for the server's details. text and
 * tap find and click views by their shown text, and next reads the activities the page started.
 * send runs one request through BaseRequest and blocks the test until it answers; logIn, register
 * and install set up a user or an installed package. Users, the collection table and the server's
 * gift claims outlive a test, so @Before logs out and tests that depend on state either clear it
 * or search for it first.
 */
package cn.selrilor.market.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.db.GameCollectDb;
import cn.selrilor.common.util.EncryptUtil;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.proxy.response.LoginResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game detail page: header, intro, screenshots, labels, related games, notices; gifts and
 * guides tabs; collect, share, coupon; the error state.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailJobsTest {

	/**
	 * Display name of game 101, compared with the tv_gname text.
	 */
	static final String STARSEA = "\u661f\u6d77\u8fdc\u5f81";

	/** Opens the detail page as its callers do (extra gameId) and waits for the server's details. */
	static GameDetailActivity open(long gid, String name) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("gameId", gid);
		GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class, i).setup().get();
		TextView shown = (TextView) a.findViewById(R.id.tv_gname);
		View collect = a.findViewById(R.id.btn_collect);
		// The page is ready once the collect button becomes visible. A null name skips the title
		// check, which claimable uses for games it does not name.
		Ui.waitFor("details of " + gid, () -> collect.getVisibility() == View.VISIBLE
				&& (name == null || name.equals(shown.getText().toString())));
		return a;
	}

	/** Each test starts logged out (the user and the database outlive a test). */
	@Before
	public void loggedOut() {
		// UserManager is initialised with the application before logout, so each test starts as a
		// guest whatever the previous test stored.
		UserManager.getInstance().init(RuntimeEnvironment.getApplication());
		UserManager.getInstance().logout();
	}

	/** Puts the seeded user demo in place, as a login stores it. */
	static void logIn() {
		User u = new User();
		// Login type 1 is set along with uid, token and cc, as a login stores them.
		u.setUid("1001");
		u.setToken("token-demo-1001");
		u.setCc("cc-demo-1001");
		u.setLoginType(1);
		UserManager.getInstance().setUser(u);
	}

	/** Sends one request through the program's BaseRequest and waits for the answer. */
	static <T extends BaseResponse> T send(Class<T> type, String svc, String... kv) {
		Map<String, String> p = new HashMap<String, String>();
		// kv holds key, value pairs. An odd length throws ArrayIndexOutOfBoundsException on the
		// last key, and a repeated key keeps its last value.
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		// A one-element array lets the anonymous listener store the answer that the waiting lambda
		// reads; it stays null until a callback fires.
		final Object[] answer = new Object[1];
		BaseRequest<T> r = new BaseRequest<T>(RuntimeEnvironment.getApplication(), type, svc, p);
		r.setListener(new ResponseListener<T>() {
			public void onStart() {
				answer[0] = "timeout";
			}

			public void onError(int code, String msg) {
				answer[0] = msg;
			}

			public void onSuccess(T data) {
				answer[0] = data;
			}

			public void onFinish() {
				answer[0] = "no network";
			}
		});
		r.execute();
		// Waits until any callback has set the answer. A String answer fails the test with that
		// text; any other answer is cast to type.
		Ui.waitFor("answer to " + svc, () -> answer[0] != null);
		if (answer[0] instanceof String) {
			throw new AssertionError(svc + " refused: " + answer[0]);
		}
		return type.cast(answer[0]);
	}

	/** Registers a new account (00002) and stores it as RegisterActivity does. */
	static void register() {
		// The account name comes from the clock: 12345678901 % 100000000 = 45678901 gives
		// h9u45678901. The password goes through EncryptUtil.encrypt before it is sent.
		String name = "h9u" + Long.toString(System.currentTimeMillis() % 100000000L);
		User u = send(LoginResponse.class, "00002", "account", name, "password", EncryptUtil.encrypt("123456")).getInf();
		u.setLoginType(1);
		u.setLoginName(name);
		// The returned user gets its login type and name before it is stored, as a registration
		// stores it.
		UserManager.getInstance().setUser(u);
	}

	/** Installs a package on the device, as the system's installer would. */
	static void install(String pack, int versionCode) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pack;
		pi.versionCode = versionCode;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pack;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}

	/** The visible text view showing exactly text, under root. */
	static TextView text(View root, String text) {
		// A view that is not VISIBLE hides its whole subtree from the search. Text is compared
		// after trim, and the first match in depth-first order wins.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = text(((ViewGroup) root).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Taps the text as a user would: the nearest view holding a click listener takes the click. */
	static void tap(Activity a, String text) {
		View v = text(a.getWindow().getDecorView(), text);
		assertNotNull("no '" + text + "' on screen: " + Ui.screen(a), v);
		// Text views often carry no listener themselves, so the click goes to the closest ancestor
		// that has one.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** The text of the last toast, once the main looper has shown it. */
	static String toast() {
		// Toasts are posted to the main looper; idling it first makes the latest toast the one
		// just triggered.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent next(Activity a, Class<?> type) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Started activities of other classes are drained here and are lost for later calls; the
		// assertion fails when the queue runs dry.
		while (i != null && !i.getComponent().getClassName().equals(type.getName())) {
			i = shadowOf(a).getNextStartedActivity();
		}
		assertNotNull(type.getSimpleName() + " not started", i);
		return i;
	}

	@Test
	public void detailShowsHeaderIntroScreenshotsLabelsRelatedGamesAndNotices() {
		GameDetailActivity a = open(101, STARSEA);
		List<String> t = Ui.texts(a.getWindow().getDecorView());
		// Header, status, intro, version, labels, related games and the notice, as the seeded game
		// 101 provides them.
		for (String s : new String[] { "\u8fd0\u8425\u4e2d", "\u300a\u661f\u6d77\u8fdc\u5f81\u300b\u662f\u4e00\u6b3e\u7cbe\u5f69\u7684\u89d2\u8272\u626e\u6f14\u6e38\u620f\u3002\u753b\u9762\u7cbe\u7f8e\uff0c\u73a9\u6cd5\u4e30\u5bcc\uff0c\u7b49\u4f60\u6765\u6311\u6218\uff01",
				"Version: 1.3.0", "\u70ed\u95e8", "\u5361\u724c", "\u72ec\u5bb6", "\u9f99\u4e4b\u8c37\u4f20\u8bf4", "\u5361\u724c\u82f1\u96c4",
				"\u90e8\u843d\u5b88\u536b\u6218", "\u00b7\u661f\u6d77\u8fdc\u5f81\u505c\u670d\u7ef4\u62a4\u516c\u544a" }) {
			assertTrue(s + " missing: " + t, t.contains(s));
		}
		assertTrue(t.toString(), t.contains("Category: \u89d2\u8272\u626e\u6f14"));

		// screenshots: three, the second opens the viewer at index 1 with all three
		LinearLayout gallery = (LinearLayout) a.findViewById(R.id.hsv_gallery);
		// The gallery holds one child per screenshot. Clicking the second passes index 1 and the
		// full list of three URLs.
		assertEquals(3, gallery.getChildCount());
		gallery.getChildAt(1).performClick();
		Intent show = next(a, cn.selrilor.market.ui.ImageShowActivity.class);
		assertEquals(1, show.getIntExtra("imageIndex", -1));
		assertEquals(3, ((List<?>) show.getSerializableExtra("imageUrls")).size());

		// a label lists its games, a related game opens its own details, a notice opens the article
		tap(a, "\u5361\u724c");
		// The label opens GameListActivity in label mode with id 3. The related game opens detail
		// 103, the notice opens article 12, and More opens the game's web page.
		Intent label = next(a, GameListActivity.class);
		assertEquals("gameLabelShow", label.getStringExtra("gameListShowType"));
		assertEquals(3L, label.getLongExtra("gameLabelShow", 0));
		tap(a, "\u9f99\u4e4b\u8c37\u4f20\u8bf4");
		assertEquals(103L, next(a, GameDetailActivity.class).getLongExtra("gameId", 0));
		tap(a, "\u00b7\u661f\u6d77\u8fdc\u5f81\u505c\u670d\u7ef4\u62a4\u516c\u544a");
		Intent article = next(a, cn.selrilor.market.ui.information.InformationShowActivity.class);
		assertEquals("12", article.getStringExtra("articleId"));
		tap(a, "More");
		Intent more = next(a, cn.selrilor.market.ui.WebviewActivity.class);
		assertEquals("http://files.example/web/game-101.html", more.getStringExtra("otherUrl"));
	}

	@Test
	public void collectAndUncollectWriteTheGameCollectTable() {
		// the database outlives a test: start with 101 not collected
		GameCollectDb.deleteByGid(RuntimeEnvironment.getApplication(), "101");
		// 101 was removed beforehand, so the first click adds the row and the second removes it,
		// each with its own toast.
		GameDetailActivity a = open(101, STARSEA);
		View collect = a.findViewById(R.id.btn_collect);
		assertEquals(View.VISIBLE, collect.getVisibility());
		collect.performClick();
		assertNotNull(GameCollectDb.getByGid(a, "101"));
		assertEquals(a.getString(R.string.collect_succeed), toast());
		collect.performClick();
		assertNull(GameCollectDb.getByGid(a, "101"));
		assertEquals(a.getString(R.string.collect_fail), toast());
	}

	@Test
	public void shareOpensTheShareSheetWithTheGamesText() {
		GameDetailActivity a = open(101, STARSEA);
		a.findViewById(R.id.btn_share).performClick();
		Intent share = next(a, cn.selrilor.market.ui.ShareActivity.class);
		assertTrue(share.getStringExtra("shareTextKey"), share.getStringExtra("shareTextKey").contains(STARSEA));
	}

	@Test
	public void theCouponButtonWantsALoginAndTheGameInstalled() {
		GameDetailActivity a = open(101, STARSEA);
		View coupon = a.findViewById(R.id.iv_get_coupon);
		assertEquals(View.VISIBLE, coupon.getVisibility());
		// As a guest, the coupon click shows a login hint and starts LoginActivity for a result
		// with request code 801.
		coupon.performClick();
		assertEquals(a.getString(R.string.logined_receive), toast());
		Intent login = next(a, cn.selrilor.market.ui.usercenter.LoginActivity.class);
		assertEquals(801, shadowOf(a).getNextStartedActivityForResult().requestCode);
		// logged in, back from the login screen: the game is not installed, so only a hint
		logIn();
		// Returning from login with result code 989 makes the page retry. The game is not
		// installed, so only the hint toast appears and no activity starts.
		shadowOf(a).receiveResult(login, 989, new Intent());
		assertEquals(a.getString(R.string.install_app_get_coupon_hint), toast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// With the package installed at versionCode 3, a reopened page starts GetCouponActivity
		// with coupon 2 and the game's name.
		install("com.example.starsea", 3);
		a = open(101, STARSEA);
		a.findViewById(R.id.iv_get_coupon).performClick();
		Intent get = next(a, cn.selrilor.market.ui.mywallet.GetCouponActivity.class);
		assertEquals(2L, get.getLongExtra("couponShowId", 0));
		assertEquals(STARSEA, get.getStringExtra("gameName"));
	}

	/**
	 * Opens, game by game, the gifts tab and finds the first free gift with codes left that the user
	 * has not claimed (the backend replacement keeps claims while it runs): {activity, its row}.
	 */
	static Object[] claimable() {
		// Every listed package is installed at versionCode 99 before the search. The game ids in
		// the next loop are walked in order, and the first matching row wins.
		for (String pack : new String[] { "starsea", "threekingdoms", "dragonvalley", "tribeguard", "cardhero", "escaperoom", "phonekeeper" }) {
			install("com.example." + pack, 99);
		}
		for (long gid : new long[] { 101, 102, 103, 104, 106, 109, 201 }) {
			GameDetailActivity g = open(gid, null);
			tap(g, g.getString(R.string.gift_bag));
			ViewGroup rows = (ViewGroup) g.presenter.giftBagPage.listView.getContentLayout();
			Ui.waitFor("gifts of " + gid, () -> rows.getChildCount() > 0);
			for (int i = 0; i < rows.getChildCount(); i++) {
				// A row counts only if its button is enabled, still reads the gift_get text, and
				// its texts include the free-gift condition line; rows without the button are
				// skipped.
				Button claim = (Button) rows.getChildAt(i).findViewById(R.id.game_gift_item_btn_copy);
				if (claim != null && claim.isEnabled() && claim.getText().toString().equals(g.getString(R.string.gift_get))
						&& Ui.texts(rows.getChildAt(i)).contains("Conditions: \u514d\u8d39")) {
					return new Object[] { g, rows.getChildAt(i) };
				}
			}
		}
		// Claims stay on the server for as long as it runs, so repeated runs use up the free
		// gifts.
		throw new AssertionError("no free gift left to claim: restart the backend replacement");
	}

	@Test
	public void theGiftsTabListsTheGamesGiftsAndAClaimShowsTheCode() {
		GameDetailActivity a = open(101, STARSEA);
		tap(a, a.getString(R.string.gift_bag));
		View gifts = a.presenter.giftBagPage.getRootLayout();
		Ui.waitFor("gifts", () -> Ui.texts(gifts).contains("\u661f\u6d77\u8fdc\u5f81\u8c6a\u534e\u793c\u5305"));
		assertTrue(Ui.texts(gifts).contains("Conditions: 10\u4e50\u5e01"));
		// a row opens the gift's details
		tap(a, "\u661f\u6d77\u8fdc\u5f81\u65b0\u624b\u793c\u5305");
		Intent detail = next(a, cn.selrilor.market.ui.gift.GiftDetailActivity.class);
		// The tapped row's GiftInfo travels serialized under giftDetail; for this row its id is 1.
		assertEquals(1L, ((cn.selrilor.market.model.GiftInfo) detail.getSerializableExtra("giftDetail")).getId());

		// a guest's Claim asks for a login first, then claims (00018): the list shows the code
		Object[] found = claimable();
		GameDetailActivity g = (GameDetailActivity) found[0];
		String name = Ui.texts((View) found[1]).get(0);
		((View) found[1]).findViewById(R.id.game_gift_item_btn_copy).performClick();
		Intent login = next(g, cn.selrilor.market.ui.usercenter.LoginActivity.class);
		register();
		shadowOf(g).receiveResult(login, 989, new Intent());
		View list = g.presenter.giftBagPage.getRootLayout();
		Ui.waitFor("claimed after login", () -> Ui.texts(list).indexOf(name) >= 0
				&& Ui.texts(list).get(Ui.texts(list).indexOf(name) + 1).startsWith("Code: G"));

		// logged in, Claim turns the row into the code with a copy button; the server keeps it
		found = claimable();
		// The search runs again because the first gift is now claimed. Logged in, the click claims
		// directly and the button's text turns to the copy string.
		GameDetailActivity h = (GameDetailActivity) found[0];
		View row = (View) found[1];
		Button claim = (Button) row.findViewById(R.id.game_gift_item_btn_copy);
		claim.performClick();
		Ui.waitFor("claimed", () -> h.getString(R.string.copy).equals(claim.getText().toString()));
		// The code is the row's second text. Reopening the same game's gifts tab must show it
		// again, which shows the server stored the claim.
		String code = Ui.texts(row).get(1);
		assertTrue(code, code.matches("Code: G\\w+"));
		GameDetailActivity again = open(h.presenter.giftBagPage.gameInfo.getGid(), null);
		tap(again, again.getString(R.string.gift_bag));
		View gifts2 = again.presenter.giftBagPage.getRootLayout();
		Ui.waitFor("the code again", () -> Ui.texts(gifts2).contains(code));
	}

	@Test
	public void theGuidesTabListsTheGamesGuides() {
		GameDetailActivity a = open(101, STARSEA);
		tap(a, a.getString(R.string.raiders));
		View guides = a.presenter.raidersPage.getRootLayout();
		// More than two texts means the list has loaded. The two guide titles sit at indexes 0 and
		// 2, and tapping the first opens article 10.
		Ui.waitFor("guides", () -> Ui.texts(guides).size() > 2);
		List<String> t = Ui.texts(guides);
		assertEquals(t.toString(), 0, t.indexOf("\u661f\u6d77\u8fdc\u5f81\u8230\u961f\u642d\u914d\u63a8\u8350"));
		assertEquals(t.toString(), 2, t.indexOf("\u661f\u6d77\u8fdc\u5f81\u65b0\u624b\u653b\u7565\uff1a\u524d\u5341\u7ea7\u5feb\u901f\u5347\u7ea7"));
		tap(a, "\u661f\u6d77\u8fdc\u5f81\u8230\u961f\u642d\u914d\u63a8\u8350");
		assertEquals("10", next(a, cn.selrilor.market.ui.information.InformationShowActivity.class).getStringExtra("articleId"));
	}

	@Test
	public void aGameIdOfZeroOrLessShowsTheErrorState() {
		// Ids 0 and -3 both show the request-failed text and keep the collect button hidden. That
		// is why the page is built directly here rather than through open(), which waits for the
		// button.
		for (long gid : new long[] { 0, -3 }) {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("gameId", gid);
			GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class, i).setup().get();
			assertTrue(Ui.screen(a), Ui.texts(a.getWindow().getDecorView()).contains(a.getString(R.string.request_fail_please_again)));
			assertEquals(View.GONE, a.findViewById(R.id.btn_collect).getVisibility());
		}
	}
}
