/*
 * Drives the gift centre against the backend: the all, installed and mine tabs, claiming and
 * copying a code, claiming while logged out or after the codes have run out, the gift detail page,
 * gift search, and entry through a cc extra. Tests set up state directly: packages go into the
 * shadow package manager and a User goes into UserManager, without passing through the login
 * screen. The server keeps claims between tests while it runs, so firstClaimable searches for a
 * gift that can still be claimed rather than assuming a fixed one. Helpers read lists through
 * their adapters, skip items of other types, and click rows by item rather than by position.
 */
package cn.selrilor.market.ui.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.selrilor.common.db.UserDb;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.model.GiftInfo;
import cn.selrilor.market.model.User;
import cn.selrilor.market.store.GlobalDataStore;
import cn.selrilor.market.ui.base.BaseListPage;
import cn.selrilor.market.ui.usercenter.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Gift jobs, and the external entry with a cc extra. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

	/**
	 * Seven packages installed before the claiming tests, so every one of them starts with the
	 * same installed games.
	 */
	static final String[] GIFT_PACKAGES = { "com.example.starsea", "com.example.threekingdoms",
			"com.example.dragonvalley", "com.example.tribeguard", "com.example.cardhero", "com.example.escaperoom",
			"com.example.phonekeeper" };

	/** App statics (the user, the open database) outlive a test: each test starts and ends logged out. */
	@Before
	@After
	public void loggedOut() {
		// init comes before logout so the singleton has the application context even when this is
		// the first test to touch it.
		UserManager.getInstance().init(RuntimeEnvironment.getApplication());
		UserManager.getInstance().logout();
	}

	private static Intent intent(Class<?> type, Bundle extras) {
		// Null extras are allowed here; such an intent carries only the component.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
		if (extras != null) {
			i.putExtras(extras);
		}
		return i;
	}

	/** Opens the gift centre as the home page's button does. */
	private static ActivityController<GiftActivity> giftCentre() {
		// Only the title extra is set; with no tabControl extra the centre opens on its first tab.
		Bundle b = new Bundle();
		b.putString("title", "礼包");
		return Robolectric.buildActivity(GiftActivity.class, intent(GiftActivity.class, b)).setup();
	}

	/** Puts a seeded user in place, as a login stores it. */
	private static void login(String uid, String token, String cc) {
		// Only uid, token, cc and login type are filled; callers pass a null cc for player2.
		User u = new User();
		u.setUid(uid);
		u.setToken(token);
		u.setCc(cc);
		u.setLoginType(1);
		UserManager.getInstance().setUser(u);
	}

	private static void install(String... packages) {
		for (String p : packages) {
			// Only the package name is set, on both the PackageInfo and its ApplicationInfo; no
			// version data is needed for the gift tabs.
			PackageInfo pi = new PackageInfo();
			pi.packageName = p;
			pi.applicationInfo = new ApplicationInfo();
			pi.applicationInfo.packageName = p;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
		}
	}

	private static List<String> gameNames(BaseListPage<GameInfo> page) {
		return names(page.listView);
	}

	/** Pulls the list up with no network: the failed page is asked for again later and the rows stay. */
	private static void pullUpOffline(BaseListPage<GameInfo> page) {
		List<String> before = names(page.listView);
		// The wait holds once the pager reports the page number noted here, so a load that moved
		// the page forward without moving it back would time out after 20 s. The row names must
		// also match the list from before the pull.
		int pageNumber = page.getPager().getPage();
		Ui.withoutNetwork("no-network answer", page::onLoadMore, () -> page.getPager().getPage() == pageNumber);
		assertEquals(before, names(page.listView));
	}

	/** Clicks the row of the list whose item satisfies the test. */
	private static void clickRow(ListView list, java.util.function.Predicate<Object> which) {
		// Null items are skipped. The click passes a freshly bound view and uses the position as
		// the id too. With no match it fails rather than clicking nothing.
		ListAdapter ad = list.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			if (ad.getItem(i) != null && which.test(ad.getItem(i))) {
				list.performItemClick(ad.getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no such row");
	}

	/**
	 * Only GameInfo items are named, so other items the adapter holds are left out of the count.
	 */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter ad = list.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			if (ad.getItem(i) instanceof GameInfo) {
				out.add(((GameInfo) ad.getItem(i)).getGamename());
			}
		}
		return out;
	}

	/**
	 * Tab index i is the i-th child of the pager indicator.
	 */
	private static void clickTab(Activity a, int index) {
		((ViewGroup) a.findViewById(R.id.indicator_pagerindicator)).getChildAt(index).performClick();
	}

	/** The gift row's view, bound by the list's adapter. */
	private static View giftRow(GiftGameActivity g, GiftInfo gift) {
		// Each call binds a new view through getView with no view to reuse and a throwaway
		// FrameLayout parent, so the row shows the item's state at that moment; callers bind again
		// after a change instead of keeping an old view. Gifts are matched by id, not by object.
		ListAdapter ad = g.giftAdapter;
		for (int i = 0; i < ad.getCount(); i++) {
			if (((GiftInfo) ad.getItem(i)).getId() == gift.getId()) {
				return ad.getView(i, null, new android.widget.FrameLayout(g));
			}
		}
		throw new AssertionError("gift " + gift.getId() + " not listed");
	}

	private static GiftGameActivity openGame(GiftActivity a, String name) {
		// The cast holds because clickRow only tests non-null items, and this list holds GameInfo
		// rows.
		clickRow(a.allGiftTab.listView, o -> name.equals(((GameInfo) o).getGamename()));
		GiftGameActivity g = Ui.follow(a, GiftGameActivity.class);
		// Waits for at least one gift, since the game's list loads after the activity starts.
		Ui.waitFor("gifts of " + name, () -> g.giftAdapter.getCount() > 0);
		return g;
	}

	/**
	 * Opens, game by game from the all tab, the first free gift the logged-in user has not claimed yet
	 * (the backend replacement keeps claims while it runs). Returns {activity, gift}.
	 */
	private static Object[] firstClaimable(GiftActivity a) {
		// A gift qualifies when this user has not received it (receive 0), codes remain (usecount
		// below totalcount; for example 3 of 3 used is skipped), and its label is the free one.
		// The screen of a game with no such gift is finished before the next game is opened, and
		// the search stops at the first game that has one.
		for (String name : gameNames(a.allGiftTab)) {
			GiftGameActivity g = openGame(a, name);
			for (int i = 0; i < g.giftAdapter.getCount(); i++) {
				GiftInfo gift = (GiftInfo) g.giftAdapter.getItem(i);
				if (gift.getReceive() == 0 && gift.getUsecount() < gift.getTotalcount() && "免费".equals(gift.getLabel())) {
					return new Object[] { g, gift };
				}
			}
			g.finish();
		}
		throw new AssertionError("no free gift left to claim: restart the backend replacement");
	}

	private static String clip() {
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the text of the first item of the clipboard's primary clip.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void giftCentreShowsAllInstalledAndMine() {
		// With a single package installed, the installed tab lists exactly one game.
		install("com.example.dragonvalley");
		ActivityController<GiftActivity> c = giftCentre();
		GiftActivity a = c.get();
		// The all tab waits for seven games whatever is installed.
		Ui.waitFor("all gifts", () -> gameNames(a.allGiftTab).size() == 7);
		assertTrue(gameNames(a.allGiftTab).contains("星海远征"));
		pullUpOffline(a.allGiftTab);

		clickTab(a, 1);
		Ui.waitFor("installed", () -> gameNames(a.installedGiftTab).size() == 1);
		assertEquals("龙之谷传说", gameNames(a.installedGiftTab).get(0));

		// logged out: "mine" asks for login
		clickTab(a, 2);
		// The login button is looked up from the tab's root view.
		View loginButton = a.myGiftTab.getRootView().findViewById(R.id.btn_login);
		assertTrue(loginButton.isShown());
		loginButton.performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// back from login as player2, who holds a code of 部落守卫战
		login("1002", "token-player2-1002", null);
		// Pausing and resuming cycles the activity the way returning from the login screen does.
		c.pause().resume();
		Ui.waitFor("my gifts", () -> gameNames(a.myGiftTab).contains("部落守卫战"));
		System.out.println("[GiftActivity, mine] " + Ui.screen(a));

		// the personal centre's menu opens "mine" directly: the tab's first load carries the login
		Bundle b = new Bundle();
		b.putString("title", "礼包");
		// tabControl 2 picks the mine tab; only create() runs, with no start or resume, so the
		// tab's first load has to carry the login on its own.
		b.putInt("tabControl", 2);
		ActivityController<GiftActivity> mine = Robolectric.buildActivity(GiftActivity.class,
				intent(GiftActivity.class, b)).create();
		Ui.waitFor("my gifts from the menu", () -> gameNames(mine.get().myGiftTab).contains("部落守卫战"));
	}

	@Test
	public void claimAndCopyACodeOfOneGame() {
		install(GIFT_PACKAGES);
		// This user has a cc, unlike player2.
		login("1001", "token-demo-1001", "cc-demo-1001");
		GiftActivity a = giftCentre().get();
		Ui.waitFor("all gifts", () -> gameNames(a.allGiftTab).size() == 7);
		Object[] found = firstClaimable(a);
		GiftGameActivity g = (GiftGameActivity) found[0];
		GiftInfo gift = (GiftInfo) found[1];
		System.out.println("[GiftGameActivity] " + Ui.screen(g));

		Button claim = (Button) giftRow(g, gift).findViewById(R.id.game_gift_item_btn_copy);
		// Before the claim the row's button reads Claim.
		assertEquals("Claim", claim.getText().toString());
		claim.performClick();
		// The gift's index is looked up again on every poll rather than reused from the earlier
		// view.
		Ui.waitFor("the code", () -> ((GiftInfo) g.giftAdapter.getItem(indexOf(g, gift))).getReceive() == 1);
		GiftInfo claimed = (GiftInfo) g.giftAdapter.getItem(indexOf(g, gift));
		View row = giftRow(g, gift);
		// A freshly bound row shows the code text once the adapter's item holds it.
		assertTrue(Ui.texts(row).contains("Code: " + claimed.getCardcode()));
		// The same button now copies the code instead of claiming it.
		row.findViewById(R.id.game_gift_item_btn_copy).performClick();
		assertEquals(claimed.getCardcode(), clip());
		Ui.waitFor("copied", () -> "Copied".equals(ShadowToast.getTextOfLatestToast()));

		// stored by the server: the game's list shows the code again
		GiftGameActivity again = Robolectric.buildActivity(GiftGameActivity.class, g.getIntent()).setup().get();
		Ui.waitFor("reloaded", () -> again.giftAdapter.getCount() > 0);
		assertTrue(Ui.texts(giftRow(again, gift)).contains("Code: " + claimed.getCardcode()));
	}

	private static int indexOf(GiftGameActivity g, GiftInfo gift) {
		// Matched by id; returns -1 when the gift is no longer listed.
		for (int i = 0; i < g.giftAdapter.getCount(); i++) {
			if (((GiftInfo) g.giftAdapter.getItem(i)).getId() == gift.getId()) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void claimingLoggedOutLeadsToLoginAndNoneLeftShowsTheServersMessage() {
		install(GIFT_PACKAGES);
		GiftActivity a = giftCentre().get();
		Ui.waitFor("all gifts", () -> gameNames(a.allGiftTab).size() == 7);
		GiftGameActivity g = openGame(a, "龙之谷传说");
		GiftInfo gift = (GiftInfo) g.giftAdapter.getItem(0);
		// Logged out, the claim button starts the login screen instead of claiming.
		giftRow(g, gift).findViewById(R.id.game_gift_item_btn_copy).performClick();
		Intent next = shadowOf(g).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// none left: 部落守卫战's only code went to player2 after this list was loaded
		login("1001", "token-demo-1001", "cc-demo-1001");
		GiftGameActivity t = openGame(a, "部落守卫战");
		GiftInfo last = (GiftInfo) t.giftAdapter.getItem(0);
		Button over = (Button) giftRow(t, last).findViewById(R.id.game_gift_item_btn_copy);
		// The list already shows no codes left, so the button is disabled.
		assertFalse(over.isEnabled());
		// Setting usecount to 0 on the local item makes the rebound button clickable, so the claim
		// reaches the server, whose own message is then shown as a toast.
		last.setUsecount(0);
		giftRow(t, last).findViewById(R.id.game_gift_item_btn_copy).performClick();
		Ui.waitFor("the server's message", () -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
		// The failed claim leaves the item unreceived.
		assertEquals(0, ((GiftInfo) t.giftAdapter.getItem(0)).getReceive());
	}

	@Test
	public void giftDetailGetsCopiesAndReturnsTheGift() {
		install(GIFT_PACKAGES);
		login("1002", "token-player2-1002", null);
		GiftActivity a = giftCentre().get();
		Ui.waitFor("all gifts", () -> gameNames(a.allGiftTab).size() == 7);
		Object[] found = firstClaimable(a);
		GiftGameActivity g = (GiftGameActivity) found[0];
		GiftInfo gift = (GiftInfo) found[1];
		// Clicks the row of the found gift by id in the game screen's list.
		clickRow((ListView) g.findViewById(R.id.psv_listview), o -> ((GiftInfo) o).getId() == gift.getId());
		GiftDetailActivity d = Ui.follow(g, GiftDetailActivity.class);
		// Waits for both the card name and the remaining count text, which arrive with the
		// detail's load.
		Ui.waitFor("detail", () -> Ui.screen(d).contains(gift.getCardname()) && Ui.screen(d).contains("left"));
		System.out.println("[GiftDetailActivity] " + Ui.screen(d));

		// Pressing get claims the gift, then sets a result carrying the updated gift under
		// giftDetail.
		d.findViewById(R.id.hucn_gift_particulars_get).performClick();
		Ui.waitFor("claimed", () -> shadowOf(d).getResultIntent() != null);
		assertEquals(989, shadowOf(d).getResultCode());
		GiftInfo back = (GiftInfo) shadowOf(d).getResultIntent().getSerializableExtra("giftDetail");
		assertEquals(1, back.getReceive());
		assertNotNull(back.getCardcode());
		Ui.waitFor("the code shown", () -> Ui.screen(d).contains("Code: " + back.getCardcode()));
		// After the claim the same button copies the code.
		d.findViewById(R.id.hucn_gift_particulars_get).performClick();
		assertEquals(back.getCardcode(), clip());
	}

	@Test
	public void giftSearchFindsGamesAndRefusesAnEmptyKeywordOrSaysNothingFound() {
		GiftActivity a = giftCentre().get();
		a.findViewById(R.id.ib_title_right).performClick();
		GiftSearchActivity s = Ui.follow(a, GiftSearchActivity.class);
		EditText edit = ((cn.selrilor.common.view.CustomEditText) s.findViewById(R.id.ev_search)).getEditText();
		ListView results = (ListView) s.findViewById(R.id.psv_listview);
		View go = s.findViewById(R.id.btn_title_right);

		// Pressed with an empty field, the search is refused with a toast and no results are
		// listed.
		go.performClick();
		Ui.waitFor("refused", () -> "Please enter a search term".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, names(results).size());

		// a keyword nothing matches: "nothing found", not a network error
		edit.setText("zzqq\u4e0d\u5b58\u5728");
		go.performClick();
		// The expected text is no_search_data_label formatted with the keyword.
		String none = s.getString(R.string.no_search_data_label, "zzqq\u4e0d\u5b58\u5728");
		Ui.waitFor("nothing found", () -> Ui.screen(s).contains(none));
		// The empty result must not be shown as a network error.
		assertFalse(Ui.screen(s).contains(s.getString(R.string.no_network_connection)));

		edit.setText("星海");
		go.performClick();
		Ui.waitFor("results", () -> names(results).contains("星海远征"));
		assertEquals(1, names(results).size());
		// The results list's item-click listener is the list page itself, so it can go through the
		// same offline pull-up check.
		pullUpOffline((BaseListPage<GameInfo>) results.getOnItemClickListener());
		// Clicks the one result row.
		clickRow(results, o -> true);
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(GiftGameActivity.class.getName(), next.getComponent().getClassName());
		// The started game screen receives the found game as giftGameInfo, with gid 101.
		assertEquals(101L, ((GameInfo) next.getSerializableExtra("giftGameInfo")).getGid());
	}

	@Test
	public void externalEntryWithCcLogsIn() {
		Bundle b = new Bundle();
		b.putString("cc", "cc-demo-1001");
		GiftActivity a = Robolectric.buildActivity(GiftActivity.class, intent(GiftActivity.class, b)).setup().get();
		// The search button becomes visible once the cc login has completed.
		Ui.waitFor("logged in by cc", () -> a.searchButton.getVisibility() == View.VISIBLE);
		assertEquals("1001", UserManager.getInstance().getUser().getUid());
		// The token is read back from UserDb as well as from UserManager.
		assertEquals("token-demo-1001", UserDb.getUser(a).getToken());
		Ui.waitFor("the config", () -> !GlobalDataStore.getInstance().isConfigMissing());
		// After the config arrives, the all tab lists seven games as usual.
		Ui.waitFor("all gifts", () -> gameNames(a.allGiftTab).size() == 7);

		// a cc the server does not know closes the screen
		UserManager.getInstance().logout();
		b.putString("cc", "cc-unknown");
		GiftActivity bad = Robolectric.buildActivity(GiftActivity.class, intent(GiftActivity.class, b)).setup().get();
		Ui.waitFor("refused", bad::isFinishing);
		assertEquals("Request failed, please try again", ShadowToast.getTextOfLatestToast());
		// After the refused cc there is still no token.
		assertFalse(UserManager.getInstance().hasToken());
	}
}
