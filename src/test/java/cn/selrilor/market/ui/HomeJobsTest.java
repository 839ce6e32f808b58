/*
 * Checks the home tab of a main screen started through the splash. It reads the texts of the home
 * view in order to find the entry buttons, groups, games and articles, then clicks entries, an ad,
 * a game and an article and reads the started intent of each. The paging test scrolls the page to
 * its end and pulls up twice to append page two and then reach the no-more footer. It then pulls
 * down at the top to refresh back to page one. Each pull goes through Browse.drag, which first
 * idles so an earlier pull has settled.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.selrilor.common.view.adview.AdView;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.ui.game.GameDetailActivity;
import cn.selrilor.market.ui.gift.GiftActivity;
import cn.selrilor.market.ui.information.InformationActivity;
import cn.selrilor.market.ui.information.InformationShowActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab (00042): ads, the four entry buttons, game groups, article cards, paging; what each opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/**
	 * The first game of the home page; its position in the text list locates that game's row.
	 */
	static final String XINGHAI = "\u661f\u6d77\u8fdc\u5f81";

	@Test
	public void homeShowsAdsEntryButtonsGameGroupsAndArticles() {
		MainActivity main = Browse.startMain();
		HomeFragment home = (HomeFragment) main.fragments.get(R.id.hucn_main_bottom_home);
		List<String> texts = Ui.texts(home.getView());
		// Ui.texts keeps screen order, so the four entry labels are expected to follow each other
		// from essentials on.
		int essentials = texts.indexOf(main.getString(R.string.essential));
		assertTrue(essentials >= 0);
		assertEquals(main.getString(R.string.information), texts.get(essentials + 1));
		assertEquals(main.getString(R.string.gift_bag), texts.get(essentials + 2));
		assertEquals(main.getString(R.string.bbs), texts.get(essentials + 3));
		// page one: three groups (精品推荐, 热门网游, 单机精选), each game with its download button
		assertTrue(texts.contains("\u7cbe\u54c1\u63a8\u8350"));
		assertTrue(texts.contains("\u70ed\u95e8\u7f51\u6e38"));
		assertTrue(texts.contains("\u5355\u673a\u7cbe\u9009"));
		// This group only exists on page two, so it must be absent before paging.
		assertFalse(texts.contains("\u7ade\u901f\u4e13\u533a"));
		// The download button must be within the eight texts after the game's name, that is, in
		// the same row.
		List<String> firstGame = texts.subList(texts.indexOf(XINGHAI), texts.size());
		assertTrue(firstGame.subList(0, 8).contains(main.getString(R.string.download)));
		assertTrue(texts.contains("\u300a\u661f\u6d77\u8fdc\u5f81\u300b\u5168\u65b0\u8d44\u6599\u7247\u4eca\u65e5\u4e0a\u7ebf"));
		// the three ads of the server
		AdView ads = (AdView) home.getView().findViewById(R.id.adview);
		assertEquals(View.VISIBLE, ads.getVisibility());
		// Three pages, one for each ad in the server answer.
		assertEquals(3, ads.getViewPager().getAdapter().getCount());
	}

	@Test
	public void eachEntryAdGameAndArticleOpensItsScreen() {
		MainActivity main = Browse.startMain();
		View home = main.fragments.get(R.id.hucn_main_bottom_home).getView();

		home.findViewById(R.id.btn_game).performClick();
		Intent i = Browse.next(main);
		assertEquals(NecessaryActivity.class.getName(), Browse.target(i));
		assertEquals(main.getString(R.string.essential), i.getStringExtra("title"));
		home.findViewById(R.id.btn_activs).performClick();
		assertEquals(InformationActivity.class.getName(), Browse.target(Browse.next(main)));
		home.findViewById(R.id.btn_gift).performClick();
		assertEquals(GiftActivity.class.getName(), Browse.target(Browse.next(main)));
		home.findViewById(R.id.btn_bbs).performClick();
		i = Browse.next(main);
		assertEquals(WebviewActivity.class.getName(), Browse.target(i));
		assertEquals("http://files.example/bbs/", i.getStringExtra("otherUrl"));

		// the first ad (subtype 2) opens its game
		AdView ads = (AdView) home.findViewById(R.id.adview);
		// With nothing swiped, child 0 is the first ad page.
		ads.getViewPager().getChildAt(0).performClick();
		i = Browse.next(main);
		assertEquals(GameDetailActivity.class.getName(), Browse.target(i));
		// The default 0 makes a missing extra fail rather than pass.
		assertEquals(101L, i.getLongExtra("gameId", 0));

		Browse.tap(home, "\u4e09\u56fd\u9738\u4e1a"); // 三国霸业 in its group
		i = Browse.next(main);
		assertEquals(GameDetailActivity.class.getName(), Browse.target(i));
		assertEquals(102L, i.getLongExtra("gameId", 0));

		Browse.tap(home, "\u300a\u661f\u6d77\u8fdc\u5f81\u300b\u5168\u65b0\u8d44\u6599\u7247\u4eca\u65e5\u4e0a\u7ebf");
		i = Browse.next(main);
		assertEquals(InformationShowActivity.class.getName(), Browse.target(i));
		// The article id travels as a string extra, not a number.
		assertEquals("1", i.getStringExtra("articleId"));
	}

	/** Scrolls the home page to its end, as a finger would before pulling up for more. */
	static void toBottom(HomeFragment home) {
		// Idling first lets the loaded content lay out. Scrolling by the content's full height
		// then puts the view at its end, since ScrollView clamps the position.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		home.scrollView.scrollTo(0, home.scrollView.getChildAt(0).getHeight());
	}

	@Test
	public void pullUpLoadsTheNextPageUntilNoMoreAndPullDownRefreshes() {
		MainActivity main = Browse.startMain();
		HomeFragment home = (HomeFragment) main.fragments.get(R.id.hucn_main_bottom_home);
		View noMore = home.getView().findViewById(R.id.no_more_data);

		toBottom(home);
		// A pull of 2000 pixels goes well beyond the distance that starts a load.
		Browse.drag(home.refreshLayout, -2000);
		Ui.waitFor("page two", () -> Ui.texts(home.getView()).contains("\u7ade\u901f\u4e13\u533a")); // 竞速专区
		// Page one's group is still there, so page two was appended rather than swapped in.
		assertTrue(Ui.texts(home.getView()).contains("\u7cbe\u54c1\u63a8\u8350"));
		assertEquals(View.GONE, noMore.getVisibility());

		toBottom(home);
		Browse.drag(home.refreshLayout, -2000);
		// The next pull finds no further page and shows the no-more footer.
		Ui.waitFor("no more", () -> noMore.getVisibility() == View.VISIBLE);

		// Back at the top, so the downward drag refreshes instead of scrolling the page.
		home.scrollView.scrollTo(0, 0);
		Browse.drag(home.refreshLayout, 2000);
		// The refresh drops page two's groups.
		Ui.waitFor("page one again", () -> !Ui.texts(home.getView()).contains("\u7ade\u901f\u4e13\u533a"));
		assertTrue(Ui.texts(home.getView()).contains("\u7cbe\u54c1\u63a8\u8350"));
		assertEquals(View.GONE, noMore.getVisibility());
	}
}
