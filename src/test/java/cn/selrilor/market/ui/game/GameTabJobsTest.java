/*
 * Walks the games tab of MainActivity on one shared activity, so each tap acts on the state the
 * earlier steps left. It checks that the latest, best and must-play lists each load their expected
 * leading rows, and that a row opens GameDetailActivity with its id. It then checks that the
 * category page splits its lists by two top tabs and that a child row opens GameListActivity.
 * Browse.next always reads the Intent started by the most recent tap.
 */
package cn.selrilor.market.ui.game;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.ui.Browse;
import cn.selrilor.market.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The games tab: three lists of 00005 (LATEST, better, need) and the categories of 00016 in two tabs. */
@RunWith(RobolectricTestRunner.class)
public class GameTabJobsTest {

	@Test
	public void gameTabListsAndCategoriesOpenTheirGames() {
		MainActivity main = Browse.startMain();
		GameFragment games = (GameFragment) Browse.tab(main, R.id.hucn_main_bottom_game);
		View root = games.getView();

		// newest: 城市跑酷, 荒岛求生
		Browse.waitForRows(games.latestTab.getRootView(), "\u57ce\u5e02\u8dd1\u9177", "\u8352\u5c9b\u6c42\u751f");
		// best rated: 三国霸业, 极速飞车
		Browse.tap(root, main.getString(R.string.choiceness));
		// Each list is awaited on its own tab's root view, and only after that tab's title has
		// been tapped.
		Browse.waitForRows(games.betterTab.getRootView(), "\u4e09\u56fd\u9738\u4e1a", "\u6781\u901f\u98de\u8f66");
		// must play: 星海远征, 三国霸业
		Browse.tap(root, main.getString(R.string.will_play));
		Browse.waitForRows(games.needTab.getRootView(), "\u661f\u6d77\u8fdc\u5f81", "\u4e09\u56fd\u9738\u4e1a");
		Browse.tapRow(games.needTab.listView, "\u661f\u6d77\u8fdc\u5f81");
		Intent detail = Browse.next(main);
		assertEquals(GameDetailActivity.class.getName(), Browse.target(detail));
		// 101 is the id expected for the first must-play row.
		assertEquals(101L, detail.getLongExtra("gameId", 0));

		// categories: the two top categories 网游 and 单机 become the tabs, their children the lists
		Browse.tap(root, main.getString(R.string.category));
		View categories = games.categoryTab.getRootView();
		ListView online = (ListView) categories.findViewById(R.id.online_game);
		ListView single = (ListView) categories.findViewById(R.id.single_game);
		// Waits for a child row of the first top category before switching tabs, so the switch
		// happens on a populated list.
		Ui.waitFor("categories", () -> Browse.find(online, "\u89d2\u8272\u626e\u6f14") != null); // 角色扮演
		Browse.tap(categories, "\u5355\u673a"); // 单机
		// Switching the top tab hides the other category's ListView rather than refilling a single
		// shared list.
		assertEquals(View.GONE, online.getVisibility());
		Browse.tapRow(single, "\u76ca\u667a\u89e3\u8c1c"); // 益智解谜
		Intent list = Browse.next(main);
		assertEquals(GameListActivity.class.getName(), Browse.target(list));
		// The category row must send the same three extras that GameListJobsTest supplies by hand:
		// the mode, the id 21 under the mode's key, and the row's title.
		assertEquals("gameCategoryShow", list.getStringExtra("gameListShowType"));
		assertEquals(21L, list.getLongExtra("gameCategoryShow", 0));
		assertEquals("\u76ca\u667a\u89e3\u8c1c", list.getStringExtra("title"));
	}
}
