/*
 * Walks collecting from end to end. A game is collected on its detail page, and the Manage tab's
 * collection row opens CollectActivity, which lists it. A row opens the game's details and the
 * cancel button removes the game. The empty page's button then finishes the activity with a result
 * that returns MainActivity to its home tab.
 */
package cn.selrilor.market.ui.game;

import static cn.selrilor.market.ui.game.GameDetailJobsTest.STARSEA;
import static cn.selrilor.market.ui.game.GameDetailJobsTest.open;
import static cn.selrilor.market.ui.game.GameDetailJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.selrilor.common.db.GameCollectDb;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.Ui;
import cn.selrilor.market.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** My collection (CollectActivity), reached from the manage tab's collection row. */
@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest {

	@Test
	public void theManageTabsCollectionRowListsCollectedGames() {
		// the user collects a game on its detail page
		for (GameInfo g : GameCollectDb.listAll(RuntimeEnvironment.getApplication())) {
			// The collection table outlives tests, so every row is deleted first; the expected
			// count of one depends on this.
			GameCollectDb.deleteByGid(RuntimeEnvironment.getApplication(), g.getGid() + "");
		}
		GameDetailActivity detail = open(101, STARSEA);
		detail.findViewById(R.id.btn_collect).performClick();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.hucn_main_bottom_manager)).performClick();
		// Waits for the manage tab's content to render before tapping the collection row by its
		// text.
		Ui.waitFor("manage tab", () -> Ui.screen(main).contains(main.getString(R.string.my_collection)));
		tap(main, main.getString(R.string.my_collection));
		CollectActivity c = Ui.follow(main, CollectActivity.class);
		ListView list = (ListView) c.findViewById(R.id.lv_games);
		assertEquals(1, list.getCount());
		assertTrue(Ui.screen(c), Ui.texts(list).contains(STARSEA));
		// a row opens the game's details
		list.performItemClick(list.getChildAt(0), 0, 0);
		// performItemClick at position 0 on the first child starts the detail activity with gameId
		// 101.
		assertEquals(101L, GameDetailJobsTest.next(c, GameDetailActivity.class).getLongExtra("gameId", 0));
		// its button takes the game out of the collection; the empty page leads home
		tap(c, c.getString(R.string.cancel));
		assertEquals(0, GameCollectDb.listAll(c).size());
		assertEquals(View.VISIBLE, c.findViewById(R.id.no_data).getVisibility());
		c.findViewById(R.id.btn_go_home).performClick();
		assertTrue(c.isFinishing());
		// Robolectric does not deliver results by itself, so the collection screen's result code
		// and intent are fed back to MainActivity before its home tab is checked.
		ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(req.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertTrue(((RadioButton) main.findViewById(R.id.hucn_main_bottom_home)).isChecked());
	}
}
