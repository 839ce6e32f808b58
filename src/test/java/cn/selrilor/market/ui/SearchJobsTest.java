/*
 * Drives SearchActivity the way a user would, with each test building its own screen from an
 * intent with keyword and hint extras. Typing goes into the search box, and the title bar's right
 * button starts the search. Hot words and results come from the server, so every check of them
 * waits through the Ui and Browse helpers. A tap on a hot word or a result row is checked through
 * the intent the activity starts next, by its target class and extras; the target screen itself is
 * never run.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.selrilor.common.view.CustomEditText;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.ui.game.GameDetailActivity;
import cn.selrilor.market.ui.game.GameListActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search: hot words (00006) and where each type leads; a keyword search (00023); the empty keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	/** Opens search as the main screen's search bar does, with the prompt it shows. */
	static SearchActivity open(String keyword, String hint) {
		// Both extras are always put, even when empty; the empty-keyword test uses an empty
		// keyword and hint as the case where no prompt was given.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		i.putExtra("keyword", keyword);
		i.putExtra("hint", hint);
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views exist before the caller looks them up.
		return Robolectric.buildActivity(SearchActivity.class, i).setup().get();
	}

	/**
	 * Sets the text and clicks without idling the main looper. Callers that read a toast idle the
	 * looper themselves, and callers that read results wait for rows.
	 */
	static void search(SearchActivity s, String typed) {
		((CustomEditText) s.findViewById(R.id.ev_search)).setText(typed);
		s.findViewById(R.id.btn_title_right).performClick();
	}

	@Test
	public void hotWordsLeadWhereTheirTypeSays() {
		SearchActivity s = open("", "");
		View hot = s.findViewById(R.id.hot_key_list);
		// Waits for the last hot word, so the whole list has been drawn before its texts are read;
		// waiting on the first could see a partly filled list.
		Ui.waitFor("hot words", () -> Browse.find(hot, "\u624b\u673a\u7ba1\u5bb6") != null); // the last, 手机管家
		List<String> texts = Ui.texts(hot);
		// Index 0 is the section heading string, so the hot words themselves start at index 1.
		assertEquals(s.getString(R.string.hot_search), texts.get(0));
		assertEquals("\u661f\u6d77\u8fdc\u5f81", texts.get(1)); // 星海远征 first, by order

		// The three taps cover the three hot-word types on one activity. A type-0 word's game ids
		// arrive joined into one extra, so ids 102 and 104 become the string 102,104.
		Browse.tap(hot, "\u4e09\u56fd\u5408\u96c6"); // type 0: the game list of its ids
		Intent list = Browse.next(s);
		assertEquals(GameListActivity.class.getName(), Browse.target(list));
		assertEquals("gameIdsShow", list.getStringExtra("gameListShowType"));
		assertEquals("102,104", list.getStringExtra("gameIds"));
		assertEquals("\u4e09\u56fd\u5408\u96c6", list.getStringExtra("title"));

		Browse.tap(hot, "\u661f\u6d77\u8fdc\u5f81"); // type 2: the game
		Intent detail = Browse.next(s);
		assertEquals(GameDetailActivity.class.getName(), Browse.target(detail));
		assertEquals(101L, detail.getLongExtra("gameId", 0));

		Browse.tap(hot, "\u6d3b\u52a8\u4e2d\u5fc3"); // type 1: the web page
		Intent web = Browse.next(s);
		assertEquals(WebviewActivity.class.getName(), Browse.target(web));
		assertEquals("http://files.example/web/event.html", web.getStringExtra("otherUrl"));
		assertEquals("\u6d3b\u52a8\u4e2d\u5fc3", web.getStringExtra("title"));
	}

	@Test
	public void aKeywordSearchListsTheMatchingGamesAndARowOpensItsGame() {
		SearchActivity s = open("", "");
		// The search goes to the server, so rows are waited for rather than read right after the
		// click.
		search(s, "\u8d5b\u8f66"); // 赛车
		ListView results = (ListView) s.findViewById(R.id.lv_search_result);
		// The names are given in the order the rows must show, and the first of them is the row
		// tapped below.
		Browse.waitForRows(results, "\u57ce\u5e02\u8dd1\u9177", "\u6781\u901f\u98de\u8f66"); // most downloaded first
		// Once results show, the hot-word list must be hidden.
		assertEquals(View.GONE, s.findViewById(R.id.hot_key_list).getVisibility());
		Browse.tapRow(results, "\u57ce\u5e02\u8dd1\u9177");
		Intent detail = Browse.next(s);
		assertEquals(GameDetailActivity.class.getName(), Browse.target(detail));
		assertEquals(113L, detail.getLongExtra("gameId", 0));
	}

	@Test
	public void anEmptyKeywordIsRefusedUnlessAPromptGaveOne() {
		// no prompt: refused with a toast, nothing searched
		SearchActivity bare = open("", "");
		search(bare, "");
		// The toast is posted through the main looper, so the looper is idled before the latest
		// toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(bare.getString(R.string.search_is_null), ShadowToast.getTextOfLatestToast());
		// The result list staying GONE shows that no search was run for the empty text.
		assertEquals(View.GONE, bare.findViewById(R.id.lv_search_result).getVisibility());

		// the prompt's keyword is searched and written into the box
		SearchActivity prompted = open("\u661f\u6d77\u8fdc\u5f81", "\u661f\u6d77\u8fdc\u5f81\u5168\u65b0\u8d44\u6599\u7247");
		search(prompted, "");
		assertEquals("\u661f\u6d77\u8fdc\u5f81", ((CustomEditText) prompted.findViewById(R.id.ev_search)).getText().toString());
		Browse.waitForRows(prompted.findViewById(R.id.lv_search_result), "\u661f\u6d77\u8fdc\u5f81");
	}
}
