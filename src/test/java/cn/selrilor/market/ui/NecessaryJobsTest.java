/*
 * Checks NecessaryActivity started with the title extra the home Essentials button sends. It reads
 * the list's pinned section title through the private pinnedHeader field, since that header is
 * drawn over the list rather than added as a row. It waits for the first section's rows and then
 * jumps past them with setSelection. Once the looper is idle, it checks that the second section's
 * title is now pinned and that its rows carry a download button.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Essentials (NecessaryActivity, 00045): games by section, the section's title pinned over the list. */
@RunWith(RobolectricTestRunner.class)
public class NecessaryJobsTest {

	/** The section title the list draws pinned at its top. */
	static String pinned(ListView list) {
		// Reads the private field by name via reflection, so renaming it in the list class breaks
		// this helper.
		View header = ReflectionHelpers.getField(list, "pinnedHeader");
		return ((TextView) header.findViewById(R.id.tv_header_text)).getText().toString();
	}

	@Test
	public void essentialsListGamesBySectionWithTheSectionPinned() {
		// as the home tab's Essentials button starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NecessaryActivity.class);
		intent.putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.essential));
		NecessaryActivity essentials = Robolectric.buildActivity(NecessaryActivity.class, intent).setup().get();
		ListView list = (ListView) essentials.findViewById(R.id.list);
		// 装机必备: 手机管家, 文件快传, 畅聊
		Browse.waitForRows(list, "\u624b\u673a\u7ba1\u5bb6", "\u6587\u4ef6\u5feb\u4f20");
		assertEquals(View.VISIBLE, Browse.find(list, "\u88c5\u673a\u5fc5\u5907").getVisibility());
		assertEquals("\u88c5\u673a\u5fc5\u5907", pinned(list));
		assertEquals(essentials.getString(R.string.essential), ((TextView) essentials.findViewById(R.id.tv_title_center)).getText().toString());

		// scrolled to the fourth game: 影音娱乐 (极简播放器, 听书电台) is pinned
		list.setSelection(1 + 3);
		// The selection just above lies beyond the first section's three games. Idling lays the
		// list out there, so the pinned title is updated.
		shadowOf(Looper.getMainLooper()).idle();
		Ui.waitFor("second section", () -> Browse.find(list, "\u6781\u7b80\u64ad\u653e\u5668") != null);
		assertEquals("\u5f71\u97f3\u5a31\u4e50", pinned(list));

		// each game with its download button
		View row = Browse.find(list, "\u6781\u7b80\u64ad\u653e\u5668"); // 极简播放器
		// Climbs to the list's direct child, so the lookup searches only this game's row.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		TextView download = (TextView) row.findViewById(R.id.btn_download);
		assertEquals(View.VISIBLE, download.getVisibility());
		assertEquals(essentials.getString(R.string.download), download.getText().toString());
	}
}
