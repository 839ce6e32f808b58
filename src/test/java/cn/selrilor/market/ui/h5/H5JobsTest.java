/*
 * Covers H5Activity: opening web games from the discover tab loads the configured home page with
 * the user's cc added, each bridge method acts on the activity, both pay channels end with the
 * page's callback called with 0, failures load pages from assets, and destroying the screen
 * releases the wake lock. The web view is taken as the first child of fl_base_content, and the
 * bridge is the object registered on it as JavascriptInterface, got through ShadowWebView. Most
 * tests build H5Activity directly; only the first goes through splash, main and the discover tab.
 */
package cn.selrilor.market.ui.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.ui.FindFragment;
import cn.selrilor.market.ui.MainActivity;
import cn.selrilor.market.ui.SplashActivity;
import cn.selrilor.market.ui.h5.bridge.JsInterface;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Web games (H5Activity): the discover tab's entry loads the H5 config from the backend replacement
 * and opens its home page (with the user's cc when logged in); the page's bridge works; payments end
 * unpaid and the page is told; error and no-network pages come from assets.
 */
@RunWith(RobolectricTestRunner.class)
public class H5JobsTest {

	private static WebView webView(H5Activity h5) {
		// Relies on the web view being the first child of fl_base_content.
		return (WebView) ((ViewGroup) h5.findViewById(R.id.fl_base_content)).getChildAt(0);
	}

	private static H5Activity openFromDiscoverTab() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Main is followed from the splash screen's own start rather than being built directly.
		MainActivity main = Ui.follow(splash, MainActivity.class);
		((RadioButton) main.findViewById(R.id.hucn_main_bottom_find)).performClick();
		Fragment[] find = new Fragment[1];
		// Waits until a FindFragment is visible and keeps it for the click.
		Ui.waitFor("discover tab", () -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f instanceof FindFragment && f.isVisible()) {
					find[0] = f;
				}
			}
			return find[0] != null;
		});
		find[0].getView().findViewById(2).performClick();
		// The discover entry starts H5Activity from main, which is followed like a user's tap.
		return Ui.follow(main, H5Activity.class);
	}

	private static void logInDemo() {
		// This demo user's cc is what the home URL must carry.
		User user = new User();
		user.setUid("1001");
		user.setToken("token-demo-1001");
		user.setCc("cc-demo-1001");
		user.setLoginName("demo");
		user.setLoginType(1);
		UserManager.getInstance().setUser(user);
	}

	@Test
	public void webGamesOpenConfiguredHomeWithCc() {
		logInDemo();
		H5Activity h5 = openFromDiscoverTab();
		ShadowWebView page = shadowOf(webView(h5));
		Ui.waitFor("home page", () -> page.getLastLoadedUrl() != null);
		// The home URL and the game identifier are read from H5Prefs, stored from the H5 config
		// the server sent.
		String home = H5Prefs.getMainUrl(h5);
		assertTrue(home, home.startsWith("http://h5.appmarket.example") && home.endsWith("/"));
		// The cc is added as a query string to the home URL, which ends in a slash.
		assertEquals(home + "?cc=cc-demo-1001", page.getLastLoadedUrl());
		assertEquals("/gameIndex", H5Prefs.getGameUrlIdentify(h5));
		assertTrue(page.getJavascriptInterface("JavascriptInterface") instanceof JsInterface);
	}

	/** Each bridge method as the page calls it. */
	@Test
	public void bridgeMethods() {
		H5Activity h5 = Robolectric.buildActivity(H5Activity.class).setup().get();
		ShadowWebView page = shadowOf(webView(h5));
		JsInterface js = (JsInterface) page.getJavascriptInterface("JavascriptInterface");
		ShadowActivity shadow = shadowOf(h5);

		js.call("10086");
		// call() starts a dial intent with a tel: URI of the number it was given.
		Intent dial = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		js.setNetwork();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadow.getNextStartedActivity().getAction());
		assertEquals("1.0", js.getVersionName());
		// The bridge reports -1 for the APK version here.
		assertEquals(-1, js.getApkVersion());
		js.alert("hello");
		Ui.waitFor("toast", () -> "hello".equals(ShadowToast.getTextOfLatestToast()));
		// The stored ignore value starts at 1, and the setter's 7 reads back.
		assertEquals(1, js.getIgnoreUpgradeVersion());
		js.setIgnoreUpgradeVersion(7);
		assertEquals(7, js.getIgnoreUpgradeVersion());
		js.setScreenLandscape();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, h5.getRequestedOrientation());
		js.setScreenPortrait();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, h5.getRequestedOrientation());

		Ui.waitFor("home page", () -> page.getLastLoadedUrl() != null);
		String home = page.getLastLoadedUrl();
		// The blank page makes the last loaded URL differ from home, so the wait below proves that
		// refresh() loads the home page again.
		webView(h5).loadUrl("about:blank");
		js.refresh();
		Ui.waitFor("reload", () -> home.equals(page.getLastLoadedUrl()));
		js.back();
		// back() leaves the activity finishing.
		assertTrue(h5.isFinishing());
	}

	/** Alipay and UnionPay stand-ins answer cancelled: the page's callback gets 0. */
	@Test
	public void payEndsUnpaidAndPageIsTold() {
		H5Activity h5 = Robolectric.buildActivity(H5Activity.class).setup().get();
		ShadowWebView page = shadowOf(webView(h5));
		JsInterface js = (JsInterface) page.getJavascriptInterface("JavascriptInterface");

		// The first channel's answer reaches the page as a javascript: URL that calls the named
		// callback with 0.
		js.pay("partner=\"2088\"&out_trade_no=\"A1\"", "alipay-app", "onAlipay");
		Ui.waitFor("alipay answer", () -> "javascript:onAlipay(0)".equals(page.getLastLoadedUrl()));

		js.pay("tn-201", "unionpay-app", "onUnionPay");
		// The second channel starts an activity for result, passing the order number as the tn
		// extra.
		ShadowActivity.IntentForResult started = shadowOf(h5).getNextStartedActivityForResult();
		assertEquals(com.unionpay.a.a_2.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("tn-201", started.intent.getStringExtra("tn"));
		// Built and set up, that activity finishes at once with its result set.
		Activity union = Robolectric.buildActivity(com.unionpay.a.a_2.class, started.intent).setup().get();
		assertTrue(union.isFinishing());
		// Its result code and intent are handed back to H5Activity through receiveResult, after
		// which the page's callback gets 0.
		shadowOf(h5).receiveResult(started.intent, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
		assertEquals("javascript:onUnionPay(0)", page.getLastLoadedUrl());
	}

	/** A failed load shows the error page; a link followed without network shows the no-network page. */
	@Test
	public void errorAndNoNetworkPages() throws Exception {
		ActivityController<H5Activity> controller = Robolectric.buildActivity(H5Activity.class).setup();
		H5Activity h5 = controller.get();
		WebView view = webView(h5);
		ShadowWebView page = shadowOf(view);
		// Error code -2 is WebViewClient.ERROR_HOST_LOOKUP; any received error loads error.html
		// from assets.
		page.getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "http://h5.appmarket.example/x");
		assertEquals("file:///android_asset/error.html", page.getLastLoadedUrl());

		shadowOf((ConnectivityManager) h5.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, the client takes over the link (returns true), loads the
		// no-network page and keeps the activity open.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "http://h5.appmarket.example/game/1"));
		Ui.waitFor("no-network page", () -> "file:///android_asset/no_network.html".equals(page.getLastLoadedUrl()));
		assertFalse(h5.isFinishing());
		for (String asset : new String[] { "error.html", "no_network.html" }) {
			try (InputStream in = h5.getAssets().open(asset)) {
				// read() returns -1 only at end of stream, so each asset must hold at least one
				// byte.
				assertTrue(asset, in.read() >= 0);
			}
		}

		// closed by the system while the user is away: the screen is no longer kept on
		controller.pause().stop().destroy();
		// The latest wake lock is the one the screen held; destroy has to release it.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
