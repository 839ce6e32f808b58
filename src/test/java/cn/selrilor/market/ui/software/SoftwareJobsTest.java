/*
 * Opens SoftwareActivity with no extras and walks through its tabs. Each list is waited on until
 * its app names appear, a row tap is checked through the intent it starts, and a category tap must
 * start GameListActivity with the category's id and name.
 */
package cn.selrilor.market.ui.software;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.ui.Browse;
import cn.selrilor.market.ui.game.GameDetailActivity;
import cn.selrilor.market.ui.game.GameListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Apps (SoftwareActivity): recommended, newest and essential apps (00005, subtype -1) and the app categories (00016, tid 111). */
@RunWith(RobolectricTestRunner.class)
public class SoftwareJobsTest {

	@Test
	public void appListsAndCategoriesOpenTheirScreens() {
		// as the discover tab starts it: no extras
		SoftwareActivity apps = Robolectric.buildActivity(SoftwareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SoftwareActivity.class)).setup().get();
		// The decor view is the root searched for tab labels by their text.
		View root = apps.getWindow().getDecorView();
		assertEquals(apps.getString(R.string.software), ((TextView) apps.findViewById(R.id.tv_title_center)).getText().toString());

		// recommended: 手机管家, 文件快传
		Browse.waitForRows(apps.recommendFragment.getRootView(), "\u624b\u673a\u7ba1\u5bb6", "\u6587\u4ef6\u5feb\u4f20");
		Browse.tapRow(apps.recommendFragment.listView, "\u6587\u4ef6\u5feb\u4f20");
		// Tapping an app starts its detail page, with the app's id, here 202, as gameId.
		Intent detail = Browse.next(apps);
		assertEquals(GameDetailActivity.class.getName(), Browse.target(detail));
		assertEquals(202L, detail.getLongExtra("gameId", 0));
		// newest: 畅聊, 听书电台
		Browse.tap(root, apps.getString(R.string.newest));
		Browse.waitForRows(apps.newerFragment.getRootView(), "\u7545\u804a", "\u542c\u4e66\u7535\u53f0");
		// essential: 手机管家, 极简播放器
		Browse.tap(root, apps.getString(R.string.essential));
		Browse.waitForRows(apps.needFragment.getRootView(), "\u624b\u673a\u7ba1\u5bb6", "\u6781\u7b80\u64ad\u653e\u5668");

		// categories of apps: 系统工具, 影音播放, 社交通讯
		Browse.tap(root, apps.getString(R.string.category));
		ListView categories = (ListView) apps.categoryFragment.getRootView().findViewById(R.id.lv_list);
		// The category list is polled until the 社交通讯 row is there before a row is tapped.
		Ui.waitFor("categories", () -> Browse.find(categories, "\u793e\u4ea4\u901a\u8baf") != null);
		Browse.tapRow(categories, "\u5f71\u97f3\u64ad\u653e"); // 影音播放
		Intent list = Browse.next(apps);
		assertEquals(GameListActivity.class.getName(), Browse.target(list));
		assertEquals("gameCategoryShow", list.getStringExtra("gameListShowType"));
		// gameListShowType holds the name of the extra that carries the category id (here 1112),
		// and the row's name becomes the title.
		assertEquals(1112L, list.getLongExtra("gameCategoryShow", 0));
		assertEquals("\u5f71\u97f3\u64ad\u653e", list.getStringExtra("title"));
	}
}
