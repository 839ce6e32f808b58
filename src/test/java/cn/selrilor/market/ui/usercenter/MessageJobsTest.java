package cn.selrilor.market.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.model.Message;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.response.MessageCountResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages (00060) from the personal centre, 20 a page, and the unread count they clear (00059). */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	@Before
	public void noUser() {
		Accounts.noUser();
	}

	@After
	public void closeScreens() {
		Accounts.closeScreens();
	}

	private static ListAdapter rows(MessageActivity a) {
		return ((HeaderViewListAdapter) a.adapter.listView.getAdapter()).getWrappedAdapter();
	}

	private static String title(MessageActivity a, int i) {
		return ((Message) rows(a).getItem(i)).title;
	}

	@Test
	public void messagesShowPageByPageAndAreThenRead() {
		// the seeded user "reader" has 25 messages of its own, and everyone has the welcome message
		User reader = Accounts.login(RuntimeEnvironment.getApplication(), "reader", "123456");
		PersonalActivity personal = PersonalJobsTest.openFromMain();
		personal.findViewById(R.id.ll_menu_content).findViewById(4).performClick();
		MessageActivity messages = Ui.follow(personal, MessageActivity.class);

		Ui.waitFor("first page", () -> rows(messages).getCount() == 20);
		assertEquals("\u7b2c25\u671f\u6d3b\u52a8\u901a\u77e5", title(messages, 0));
		assertEquals("\u7b2c6\u671f\u6d3b\u52a8\u901a\u77e5", title(messages, 19));
		assertTrue(Ui.screen(messages).contains("\u7b2c25\u671f\u6d3b\u52a8\u901a\u77e5"));

		// pulled up without a network: the first page stays
		Ui.withoutNetwork("no-network answer", messages.adapter::onLoadMore, () -> messages.adapter.getPager().getPage() == 1);
		assertEquals(20, rows(messages).getCount());

		messages.adapter.onLoadMore(); // the list pulled up
		Ui.waitFor("second page", () -> rows(messages).getCount() == 26);
		assertEquals("\u7b2c25\u671f\u6d3b\u52a8\u901a\u77e5", title(messages, 0));
		assertEquals("\u7b2c5\u671f\u6d3b\u52a8\u901a\u77e5", title(messages, 20));
		assertEquals("\u6b22\u8fce\u4f7f\u7528\u6e38\u620f\u5e02\u573a", title(messages, 25));

		assertEquals(0, Accounts.send(messages, MessageCountResponse.class, "00059",
				Accounts.params("uid", reader.getUid(), "token", reader.getToken())).getInf().unread);
	}
}
