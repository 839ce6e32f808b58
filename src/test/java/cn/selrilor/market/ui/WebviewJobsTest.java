/*
 * Opens WebviewActivity in two ways and checks it through its WebView's shadow. One way follows
 * the user's path: splash, then MainActivity, then the discover tab's forum entry, after the init
 * config has arrived. The test then plays the page's side by calling the chrome client's progress
 * callback and the registered JavaScript interface by hand. The other builds the activity from
 * extras and fills the shadow's history to test the back key.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.store.GlobalDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app browser (WebviewActivity): the forum entry of the discover tab opens the configured
 * forum page under its title; the page's progress shows in the strip; the page's JS callback()
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebviewJobsTest {

	@Test
	public void forumFromDiscoverTabOpensPageAndJsCallbackCloses() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		MainActivity main = Ui.follow(splash, MainActivity.class);
		// The forum address comes from the init config, so the test waits for that config before
		// opening the page.
		Ui.waitFor("config", () -> !GlobalDataStore.getInstance().isConfigMissing());
		((RadioButton) main.findViewById(R.id.hucn_main_bottom_find)).performClick();
		Ui.waitFor("discover tab", () -> main.fragments.get(R.id.hucn_main_bottom_find).isVisible());
		// findViewById(4) returns the first view with id 4 in the discover fragment's tree.
		main.fragments.get(R.id.hucn_main_bottom_find).getView().findViewById(4).performClick();

		WebviewActivity web = Ui.follow(main, WebviewActivity.class);
		ShadowWebView page = shadowOf(web.webView);
		String bbs = GlobalDataStore.getInstance().getInitConfig().getConfig().getBbshost();
		assertTrue(bbs, bbs.startsWith("http://files.example") && bbs.endsWith("/bbs/"));
		// The page loaded is exactly the configured forum host.
		assertEquals(bbs, page.getLastLoadedUrl());
		assertTrue(Ui.screen(web), Ui.texts(web.getWindow().getDecorView()).containsAll(
				java.util.Arrays.asList(web.getString(R.string.bbs), bbs)));

		// the page reports progress: the strip shows and grows, and goes at 100
		page.getWebChromeClient().onProgressChanged(web.webView, 50);
		Ui.waitFor("strip grows", () -> web.progressBar.getLayoutParams().width > 0);
		assertEquals(View.VISIBLE, web.progressBar.getVisibility());
		page.getWebChromeClient().onProgressChanged(web.webView, 100);
		Ui.waitFor("strip hidden", () -> web.progressBar.getVisibility() == View.GONE);

		((WebviewJsBridge) page.getJavascriptInterface("JavascriptInterface")).callback();
		assertTrue(web.isFinishing());
	}

	/** Recharge hides the title bar; the back key goes back in the page's history, and closes without one. */
	@Test
	public void hiddenTitleAndBackKey() {
		Intent intent = new Intent().putExtra("webviewType", 2).putExtra("hideTitle", true)
				.putExtra("title", "充值").putExtra("otherUrl", "http://files.example/web/recharge.html");
		WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		assertEquals(View.GONE, web.findViewById(R.id.fl_base_title).getVisibility());
		// Besides the bar being GONE, the title text is absent from the screen's text.
		assertFalse(Ui.screen(web).contains("充值"));

		ShadowWebView page = shadowOf(web.webView);
		// Two history entries allow one step back. The first back press goes back in the page
		// rather than finishing, and the second, with no step left, finishes.
		page.pushEntryToHistory("http://files.example/web/recharge.html");
		page.pushEntryToHistory("http://files.example/web/pay.html");
		web.onBackPressed();
		assertEquals(1, page.getGoBackInvocations());
		assertFalse(web.isFinishing());
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}
}
