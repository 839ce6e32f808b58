/*
 * Covers the news screens: InformationActivity's three tabs load their articles and open one, and
 * InformationShowActivity shows an article's image, linked games, likes and shares, or stays in
 * its error view when no article id is given. Lists are read through their adapters, keeping only
 * Article items, and tabs are switched through the pager indicator's children. The like check
 * toggles whatever state the server holds now and then toggles it back, so the server ends as it
 * started and a rerun works.
 */
package cn.selrilor.market.ui.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.selrilor.HUCNService;
import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.model.Article;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.ui.ImageShowActivity;
import cn.selrilor.market.ui.ShareActivity;
import cn.selrilor.market.ui.game.GameDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** News jobs: the three article lists and the article page. */
@RunWith(RobolectricTestRunner.class)
public class InformationJobsTest {

	private static Intent intent(Class<?> type, Bundle extras) {
		// Every caller passes a bundle, empty when no extras are wanted.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
		i.putExtras(extras);
		return i;
	}

	/** The titles of the articles a list tab holds. */
	private static List<String> titles(ArticleListFragment tab) {
		// Only Article items are taken, so other list items are left out of the counts.
		List<String> out = new ArrayList<String>();
		ListAdapter ad = tab.listView.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			if (ad.getItem(i) instanceof Article) {
				out.add(((Article) ad.getItem(i)).getTitle());
			}
		}
		return out;
	}

	private static int positionOf(ArticleListFragment tab, String title) {
		// The adapter position of the titled article, failing the test when it is absent.
		ListAdapter ad = tab.listView.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			if (ad.getItem(i) instanceof Article && title.equals(((Article) ad.getItem(i)).getTitle())) {
				return i;
			}
		}
		throw new AssertionError(title + " not listed");
	}

	private static void clickTab(InformationActivity a, int index) {
		((ViewGroup) a.findViewById(R.id.indicator_pagerindicator)).getChildAt(index).performClick();
	}

	@Test
	public void newsListsShowEachTypeAndOpenAnArticle() {
		Bundle b = new Bundle();
		b.putString("title", "游戏情报");
		InformationActivity a = Robolectric.buildActivity(InformationActivity.class, intent(InformationActivity.class, b))
				.setup().get();
		// The news tab loads on start; the activities and topics tabs are waited for after their
		// tab is clicked.
		Ui.waitFor("news tab", () -> titles(a.informationFragment).size() == 4);
		assertTrue(titles(a.informationFragment).contains("《星海远征》全新资料片今日上线"));

		clickTab(a, 1);
		Ui.waitFor("activities tab", () -> titles(a.activityFragment).size() == 2);
		assertTrue(titles(a.activityFragment).contains("暑期狂欢：下载游戏赢乐币"));
		clickTab(a, 2);
		Ui.waitFor("topics tab", () -> titles(a.topicFragment).size() == 2);
		assertTrue(titles(a.topicFragment).contains("专题：十款经典益智游戏"));
		System.out.println("[InformationActivity, topics] " + Ui.screen(a));

		ListView list = a.topicFragment.listView;
		int pos = positionOf(a.topicFragment, "专题：十款经典益智游戏");
		// Clicked with a null view, using the position as the id too.
		list.performItemClick(null, pos, pos);
		InformationShowActivity show = Ui.follow(a, InformationShowActivity.class);
		// The reads text shows once the article content has arrived.
		Ui.waitFor("article content", () -> Ui.screen(show).contains("reads"));
		assertTrue(Ui.screen(show).contains("专题：十款经典益智游戏"));
	}

	@Test
	public void articlePageLikesSharesAndOpensLinkedGames() {
		Bundle b = new Bundle();
		// Article 7 is the topic article the list test opened.
		b.putLong("articleId", 7);
		InformationShowActivity show = Robolectric
				.buildActivity(InformationShowActivity.class, intent(InformationShowActivity.class, b)).setup().get();
		Ui.waitFor("article", () -> Ui.screen(show).contains("专题：十款经典益智游戏"));
		System.out.println("[InformationShowActivity] " + Ui.screen(show));
		// the content's image, shown full screen on a tap
		ViewGroup content = (ViewGroup) show.findViewById(R.id.pv_content);
		View image = null;
		// Keeps the last ImageView child of the content view, not the first.
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof ImageView) {
				image = content.getChildAt(i);
			}
		}
		assertNotNull("the article's image", image);
		image.performClick();
		Intent full = shadowOf(show).getNextStartedActivity();
		assertEquals(ImageShowActivity.class.getName(), full.getComponent().getClassName());
		// The full-screen viewer receives the article's image URLs as a list under imageUrls.
		assertTrue(((List<?>) full.getSerializableExtra("imageUrls")).get(0).toString().endsWith("/img/art-7-1.png"));

		// the linked games, each with a download button
		View row = firstGameRow(show.findViewById(R.id.ll_applist_layout));
		assertTrue(Ui.screen(show).contains("数独大师"));
		row.findViewById(R.id.btn_operation).performClick();
		// (the application starts its own services first)
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Skips other started services until the first one aimed at HUCNService.
		while (download != null && !download.getComponent().getClassName().equals(HUCNService.class.getName())) {
			download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals(HUCNService.class.getName(), download.getComponent().getClassName());
		assertEquals("startDownload", download.getStringExtra("op"));
		// The download is for the URL of the game the row is tagged with.
		assertEquals(((GameInfo) row.getTag()).getUrl(), download.getStringExtra("url"));

		// like (or unlike, whichever the server holds now), then the other way back; a new page shows what was stored
		String shown = praise(show);
		for (int round = 0; round < 2; round++) {
			// A label starting with the like text means the press will like; otherwise it unlikes.
			final boolean want = shown.startsWith("点赞");
			// Stripping non-digits leaves the count, so a label with 12 in parentheses gives 12.
			int before = Integer.parseInt(shown.replaceAll("\\D", ""));
			show.findViewById(R.id.tv_praise_count).performClick();
			// The label flips at once, before the server answers.
			assertTrue(praise(show).startsWith(want ? "已赞" : "点赞"));
			// The article model's IsPraise changes only when the server's answer has been applied.
			Ui.waitFor("00036 answer", () -> show.article.IsPraise() == want);
			Bundle again = new Bundle();
			again.putLong("articleId", 7);
			// A freshly opened page shows what the server stored, not the state of this screen.
			InformationShowActivity reopened = Robolectric
					.buildActivity(InformationShowActivity.class, intent(InformationShowActivity.class, again)).setup()
					.get();
			Ui.waitFor("article again", () -> Ui.screen(reopened).contains("reads"));
			shown = praise(reopened);
			// For example, with want true and a count of 12 the new page must show the liked label
			// with 13; the second round undoes the first.
			assertEquals((want ? "已赞(" : "点赞(") + (before + (want ? 1 : -1)) + ")", shown);
		}

		show.findViewById(R.id.iv_share_fixed).performClick();
		Intent share = shadowOf(show).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The fixed share icon and the share text both start ShareActivity with the article's
		// share text.
		assertEquals(show.article.getSharetext(), share.getStringExtra("shareTextKey"));
		show.findViewById(R.id.tv_share).performClick();
		assertEquals(show.article.getSharetext(), shadowOf(show).getNextStartedActivity().getStringExtra("shareTextKey"));

		row.performClick();
		Intent game = shadowOf(show).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
		// Tapping the linked game's row opens its detail page with gameId 108.
		assertEquals(108L, game.getLongExtra("gameId", 0));

		// opened without an article: the error view stays
		InformationShowActivity none = Robolectric
				.buildActivity(InformationShowActivity.class, intent(InformationShowActivity.class, new Bundle())).setup()
				.get();
		// With no articleId the page stays in its error view.
		assertTrue(none.infoView.hasError());
	}

	private static String praise(InformationShowActivity a) {
		return ((TextView) a.findViewById(R.id.tv_praise_count)).getText().toString();
	}

	/** The first linked game's row (tagged with its game, like its download button). */
	private static View firstGameRow(View v) {
		// The download button inside the row carries the same GameInfo tag, so ProcessButton views
		// are passed over; the search is depth-first and returns the first match, or null.
		if (v.getTag() instanceof GameInfo && !(v instanceof ProcessButton)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = firstGameRow(((ViewGroup) v).getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
