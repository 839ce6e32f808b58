/*
 * Checks the rankings tab of MainActivity. The five tab titles must appear consecutively in a
 * fixed order, each tab's list must load its expected first rows, and a list shorter than a page
 * must stop paging and end with one footer. Tabs are selected by tapping their title text on the
 * fragment's root view. Each list is awaited on its own tab's root view because the five lists
 * load independently.
 */
package cn.selrilor.market.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.ui.Browse;
import cn.selrilor.market.ui.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rankings tab: five lists of 00005 by type (newer, hotsearch, soaring, stand, online), paged. */
@RunWith(RobolectricTestRunner.class)
public class RankingJobsTest {

	@Test
	public void eachRankingTabListsItsGamesInTheServersOrder() {
		MainActivity main = Browse.startMain();
		RankingListFragment ranking = (RankingListFragment) Browse.tab(main, R.id.hucn_main_bottom_ranking);
		View root = ranking.getView();
		// The order checks rely on Ui.texts returning texts in layout order, with the other four
		// titles at fixed offsets after the first. If the first title were missing, indexOf would
		// give -1 and the assertions would compare the wrong entries.
		List<String> titles = Ui.texts(root);
		int first = titles.indexOf(main.getString(R.string.new_game_list));
		assertEquals(main.getString(R.string.hot_search_list), titles.get(first + 1));
		assertEquals(main.getString(R.string.soaring_list), titles.get(first + 2));
		assertEquals(main.getString(R.string.console_play), titles.get(first + 3));
		assertEquals(main.getString(R.string.online_play), titles.get(first + 4));

		// newest first: 坦克大战, 城市跑酷
		Browse.waitForRows(ranking.newerTab.getRootView(), "\u5766\u514b\u5927\u6218", "\u57ce\u5e02\u8dd1\u9177");
		// most downloaded of the searched: 星海远征, 极速飞车
		Browse.tap(root, main.getString(R.string.hot_search_list));
		// Each later tab is tapped before its list is awaited. The first tab's list is checked
		// without a tap because it is the one shown on arrival.
		Browse.waitForRows(ranking.hotSearchTab.getRootView(), "\u661f\u6d77\u8fdc\u5f81", "\u6781\u901f\u98de\u8f66");
		// rising by rank: 星海远征, 三国霸业
		Browse.tap(root, main.getString(R.string.soaring_list));
		Browse.waitForRows(ranking.soaringTab.getRootView(), "\u661f\u6d77\u8fdc\u5f81", "\u4e09\u56fd\u9738\u4e1a");
		// console games (单机): 城市跑酷, 极速飞车
		Browse.tap(root, main.getString(R.string.console_play));
		Browse.waitForRows(ranking.standTab.getRootView(), "\u57ce\u5e02\u8dd1\u9177", "\u6781\u901f\u98de\u8f66");
		// online games (网游): 星海远征, 指尖足球
		Browse.tap(root, main.getString(R.string.online_play));
		// A game may lead several rankings, so the same first row in different tabs is expected.
		Browse.waitForRows(ranking.onlineTab.getRootView(), "\u661f\u6d77\u8fdc\u5f81", "\u6307\u5c16\u8db3\u7403");
	}

	@Test
	public void aShortListEndsWithNoMoreAndARowOpensItsGame() {
		MainActivity main = Browse.startMain();
		RankingListFragment ranking = (RankingListFragment) Browse.tab(main, R.id.hucn_main_bottom_ranking);
		CategoryGameListFragment newer = ranking.newerTab;
		Browse.waitForRows(newer.getRootView(), "\u5766\u514b\u5927\u6218");
		// 8 games, fewer than a page of 20: no pulling up, the no-more footer ends the list
		assertFalse(newer.listView.canPullUp());
		// The count must be exactly one, so a list that added a footer on every load, or kept a
		// loading footer beside the no-more footer, fails here.
		assertEquals(1, newer.listView.getFooterViewsCount());

		Browse.tapRow(newer.listView, "\u57ce\u5e02\u8dd1\u9177"); // 城市跑酷
		Intent detail = Browse.next(main);
		assertEquals(GameDetailActivity.class.getName(), Browse.target(detail));
		// 113 is the id expected for the tapped row.
		assertEquals(113L, detail.getLongExtra("gameId", 0));
	}
}
