/*
 * Checks each share target of ShareActivity by tapping grid positions and reading the toast or
 * started intent that follows. Positions follow the label order: WeChat, Moments, QQ, Qzone,
 * Weibo, SMS, More. One test reaches the screen as a user does, from the splash through
 * MainActivity's menu key. The other builds the screen directly with a shareTextKey extra, and
 * builds a new activity for each target that ends the screen.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing (ShareActivity): the main menu's share entry shows the targets as a grid; each goes through
 * ShareHelper to the stand-ins (not installed is shown, the screen stays) or the system's intents.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

	/**
	 * performItemClick needs the item's view, so getView builds a fresh one from the adapter for
	 * that position.
	 */
	private static void tap(ShareActivity share, int position) {
		GridView grid = (GridView) share.findViewById(R.id.gv_share);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static void assertToastAndOpen(ShareActivity share, int position, int message) {
		// Toasts are reset so a toast from the previous target cannot satisfy this wait; targets 0
		// and 1, and 2 and 3, share a message.
		ShadowToast.reset();
		tap(share, position);
		Ui.waitFor("toast", () -> share.getString(message).equals(ShadowToast.getTextOfLatestToast()));
		// A missing app keeps the screen open so another target can still be picked.
		assertFalse(share.isFinishing());
	}

	@Test
	public void shareFromMainMenuBySms() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		MainActivity main = Ui.follow(splash, MainActivity.class);
		// The menu key press opens the main menu as a dialog, which is then read back as the
		// latest dialog.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		menu.findViewById(R.id.btn_share).performClick();

		ShareActivity share = Ui.follow(main, ShareActivity.class);
		// If a label is missing, the failure message shows the screen's texts.
		assertTrue(Ui.screen(share), Ui.texts(share.getWindow().getDecorView()).containsAll(Arrays.asList(
				"WeChat", "Moments", "QQ", "Qzone", "Weibo", "SMS", "More")));
		// Position 5 is SMS. This path passes no shareTextKey extra, so the body checked is the
		// default download text with its link.
		tap(share, 5);
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("星游客户端下载手机游戏超好用，游戏礼包免费领，你也下载一个吧 http://bbs.gameshare.example/downClient?fromWeixin=true",
				sms.getStringExtra("sms_body"));
		assertTrue(share.isFinishing());
	}

	/** WeChat and QQ are not installed (shown, screen stays); Weibo ends cancelled; More opens the chooser; Cancel closes. */
	@Test
	public void eachTarget() {
		Intent intent = new Intent().putExtra("shareTextKey", "来玩星海远征");
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		assertToastAndOpen(share, 0, R.string.wx_uninstall);
		assertToastAndOpen(share, 1, R.string.wx_uninstall);
		assertToastAndOpen(share, 2, R.string.qq_uninstall);
		assertToastAndOpen(share, 3, R.string.qq_uninstall);
		// None of the four missing-app taps started an activity.
		assertNull(shadowOf(share).getNextStartedActivity());

		// More wraps an ACTION_SEND carrying the extra's text in a system chooser, and finishes
		// the screen.
		tap(share, 6);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("来玩星海远征", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.isFinishing());

		// The first screen is finishing, so Weibo and Cancel each get a new activity built from
		// the same intent.
		ShareActivity weibo = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		tap(weibo, 4);
		assertTrue(weibo.isFinishing());
		ShareActivity cancel = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		cancel.findViewById(R.id.btn_share_cancel).performClick();
		assertTrue(cancel.isFinishing());
	}
}
