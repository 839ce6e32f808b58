/*
 * Runs the start-up path: the splash screen is set up and Ui.follow moves on to MainActivity. Each
 * bottom tab is then clicked in turn and waited on until its fragment has content, and that
 * content is printed. The second test removes the active network first and checks that the splash
 * still hands over to MainActivity and finishes.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start: SplashActivity reaches MainActivity with the home tab filled from the backend
 * replacement; then each bottom tab. Run alone (see README) it prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Tabs are clicked in this order. The same ids are the keys of main.fragments.
	 */
	static final int[] TABS = { R.id.hucn_main_bottom_home, R.id.hucn_main_bottom_ranking, R.id.hucn_main_bottom_game,
			R.id.hucn_main_bottom_manager, R.id.hucn_main_bottom_find };

	@Test
	public void splashReachesMainAndEachTabShows() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("[SplashActivity] " + Ui.screen(splash));
		MainActivity main = Ui.follow(splash, MainActivity.class);
		// Waits for a home game name before touching any tab, so the home tab's server content has
		// arrived first.
		Ui.waitFor("home games from the server", () -> Ui.screen(main).contains("\u661f\u6d77\u8fdc\u5f81"));
		for (int tab : TABS) {
			((RadioButton) main.findViewById(tab)).performClick();
			// The fragment switch is not immediate, so the test waits until the tab's fragment is
			// visible.
			Ui.waitFor("tab shown", () -> main.fragments.get(tab).isVisible());
			Fragment shown = main.fragments.get(tab);
			// a tab is filled once nothing on it is still loading, or its game lists show their download buttons
			String loading = main.getString(R.string.loading_label), download = main.getString(R.string.download);
			Ui.waitFor("tab content", () -> {
				java.util.List<String> texts = Ui.texts(shown.getView());
				// A tab showing only the loading label is not done. A tab showing the loading
				// label together with download buttons is done, because its lists have rows. An
				// empty tab is never done.
				return !texts.isEmpty() && (!texts.contains(loading) || texts.contains(download));
			});
			System.out.println("[MainActivity, tab " + ((RadioButton) main.findViewById(tab)).getText() + "] "
					+ String.join(" | ", Ui.texts(shown.getView())));
		}
		assertTrue(Ui.screen(main).length() > 0);
	}

	@Test
	public void aFailingConfigRequestStillReachesMain() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the config request at start fails.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNotNull(Ui.follow(splash, MainActivity.class));
		assertTrue(splash.isFinishing());
	}
}
