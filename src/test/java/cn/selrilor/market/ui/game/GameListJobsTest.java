/*
 * Drives GameListActivity through its three list modes and its error state. Each test builds the
 * activity from a prepared Intent, waits for rows by name because loading is asynchronous, and
 * reads the Intent the next tap starts through the Browse helpers. gameListShowType picks the
 * mode. For the category and label modes, the mode's own name is also the key of the long id
 * extra. The id-set mode reads a separate gameIds string instead.
 */
package cn.selrilor.market.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.ui.Browse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GameListActivity: games by category (00005 typeid), by id set (00023 gids), by label (00028 itemid). */
@RunWith(RobolectricTestRunner.class)
public class GameListJobsTest {

	/**
	 * setup() runs the whole create, start and resume sequence, so the returned activity is
	 * resumed before the caller queries its views or waits for rows.
	 */
	static GameListActivity open(Bundle extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class);
		i.putExtras(extras);
		return Robolectric.buildActivity(GameListActivity.class, i).setup().get();
	}

	@Test
	public void aCategoryListsItsGamesMostDownloadedFirst() {
		// as the games tab's category list sends it
		Bundle b = new Bundle();
		b.putString("title", "\u76ca\u667a\u89e3\u8c1c");
		b.putString("gameListShowType", "gameCategoryShow");
		// The id travels as a long under the same key that names the mode. GameTabJobsTest checks
		// that the games tab sends exactly this id and title for the same category row.
		b.putLong("gameCategoryShow", 21);
		GameListActivity list = open(b);
		// 益智解谜: 密室逃脱, 数独大师 (then 连连看)
		Browse.waitForRows(list.getWindow().getDecorView(), "\u5bc6\u5ba4\u9003\u8131", "\u6570\u72ec\u5927\u5e08");
		assertEquals("\u76ca\u667a\u89e3\u8c1c", ((TextView) list.findViewById(R.id.tv_title_center)).getText().toString());
		// Tapping a row must start GameDetailActivity with that row's game id as a long extra. 108
		// is the id expected for the second awaited row.
		Browse.tapRow(list.findViewById(R.id.psv_listview), "\u6570\u72ec\u5927\u5e08");
		Intent detail = Browse.next(list);
		assertEquals(GameDetailActivity.class.getName(), Browse.target(detail));
		assertEquals(108L, detail.getLongExtra("gameId", 0));
	}

	@Test
	public void anIdSetAndALabelListTheirGames() {
		// as a search hot word of type 0 sends it: 三国合集 "102,104"
		Bundle ids = new Bundle();
		// Unlike the other two modes, the ids travel as one comma-separated String under gameIds
		// rather than as a long under the mode's key.
		ids.putString("gameIds", "102,104");
		ids.putString("gameListShowType", "gameIdsShow");
		ids.putString("title", "\u4e09\u56fd\u5408\u96c6");
		GameListActivity byIds = open(ids);
		Browse.waitForRows(byIds.getWindow().getDecorView(), "\u4e09\u56fd\u9738\u4e1a", "\u90e8\u843d\u5b88\u536b\u6218");

		// as a label of the game detail sends it: 赛车 (itemid 6) -> 极速飞车, 城市跑酷
		Bundle label = new Bundle();
		label.putString("gameListShowType", "gameLabelShow");
		label.putString("title", "\u8d5b\u8f66");
		label.putLong("gameLabelShow", 6);
		GameListActivity byLabel = open(label);
		Browse.waitForRows(byLabel.getWindow().getDecorView(), "\u6781\u901f\u98de\u8f66", "\u57ce\u5e02\u8dd1\u9177");
	}

	@Test
	public void anUnknownOrMissingShowTypeShowsTheErrorState() {
		Bundle unknown = new Bundle();
		unknown.putString("gameListShowType", "gameNoSuchShow");
		GameListActivity list = open(unknown);
		// An unrecognised mode and a missing mode must both end in the request-failed text. This
		// shows the activity does not fall back to some default list.
		String fail = list.getString(R.string.request_fail_please_again);
		assertTrue(Ui.screen(list).contains(fail));
		// Besides the error text, no game rows may appear for an unknown mode.
		assertTrue(Browse.rowNames(list.getWindow().getDecorView()).isEmpty());

		// An empty Bundle leaves gameListShowType unset, which covers the absent-value path
		// separately from the unknown-value path.
		GameListActivity none = open(new Bundle());
		assertTrue(Ui.screen(none).contains(fail));
	}
}
