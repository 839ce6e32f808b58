package cn.selrilor.market.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.selrilor.common.db.AppDb;
import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.download.DownloadTask;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.prefs.PushMsgCache;
import cn.selrilor.market.prefs.UpgradePrefs;
import cn.selrilor.market.ui.MainActivity;
import cn.selrilor.market.ui.apkdownload.DownloadManageActivity;
import cn.selrilor.market.ui.apkdownload.Downloads;
import cn.selrilor.market.ui.apkdownload.UpgradeAppManageActivity;
import cn.selrilor.market.ui.game.GameDetailActivity;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The background services as the system runs them: HUCNService with the intent DownloadManager starts
 * it with, UpgradeAppService from its alarm, PullMsgService as the application starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@After
	public void noCountListener() {
		DownloadManager.getInstance().setProgressListener(null);
	}

	/** The first line of a notification's own layout, as the status bar would show it. */
	String firstLine(Notification n) {
		View v = n.contentView.apply(app, new FrameLayout(app));
		return ((TextView) v.findViewById(R.id.content_view_text1)).getText().toString();
	}

	String secondLine(Notification n) {
		View v = n.contentView.apply(app, new FrameLayout(app));
		return ((TextView) v.findViewById(R.id.content_view_text2)).getText().toString();
	}

	@Test
	public void downloadServiceFetchesTheApkWithItsNotificationAndOffersTheInstall() throws Exception {
		Downloads.freshDevice();
		// the download notification as it stands at each progress report of the download
		final List<Notification> shown = Collections.synchronizedList(new ArrayList<Notification>());
		DownloadManager.getInstance().setProgressListener(count -> {
			Notification n = shadowOf(nm).getNotification(121);
			if (n != null) {
				shown.add(n);
			}
		});

		DownloadManager.startDownload(app, Downloads.STARSEA, "\u661f\u6d77\u8fdc\u5f81", "http://files.example/img/icon-101.png",
				"com.example.starsea", 0L);
		Intent start = Downloads.nextServiceIntent();
		assertEquals("startDownload", start.getStringExtra("op"));
		assertEquals(Downloads.STARSEA, start.getStringExtra("url"));
		Downloads.runService(start);
		DownloadTask task = Downloads.waitFinished(app, Downloads.STARSEA);

		// the finished APK under its own name, as long as the server's, and the record names that file
		File apk = new File(task.getFilePath());
		assertEquals("com.example.starsea-3.apk", apk.getName());
		assertEquals(40960, apk.length());
		byte[] head = new byte[40];
		try (FileInputStream in = new FileInputStream(apk)) {
			in.read(head);
		}
		assertTrue(new String(head, StandardCharsets.ISO_8859_1).startsWith("PK\u0003\u0004stub-apk:com.example.starsea-3"));
		DownloadTask row = AppDb.getByUrl(app, Downloads.STARSEA);
		assertEquals(apk.getName(), row.getFileName());
		assertEquals(40960, row.getTotalSize());
		assertFalse(new File(apk.getPath() + ".esfx").exists());

		// the system installer is asked to install it
		Ui.waitFor("install intent", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// while it ran the notification named it; now nothing runs and it is gone
		assertFalse(shown.isEmpty());
		assertEquals("\u6b63\u5728\u4e0b\u8f7d \u661f\u6d77\u8fdc\u5f81", firstLine(shown.get(0)));
		assertNull(shadowOf(nm).getNotification(121));

		// a tap opens the download manager with the finished task; leaving it goes back to the home screen
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		DownloadManageActivity manager = Robolectric.buildActivity(DownloadManageActivity.class, tap).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(Ui.screen(manager).contains("\u661f\u6d77\u8fdc\u5f81"));
		manager.finish();
		assertEquals(MainActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void upgradeAlarmChecksInstalledAppsAndItsNotificationOpensUpgrades() {
		Downloads.install("com.example.starsea", 2, "1.2.0");
		// the application set the daily alarm at its start (upgrade check on by default)
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(UpgradeAppService.class.getName(), fired.getComponent().getClassName());

		Robolectric.buildService(UpgradeAppService.class, fired).create().startCommand(0, 1);
		Ui.waitFor("upgrade notification", () -> shadowOf(nm).getNotification("upgrade", 30) != null);
		Notification n = shadowOf(nm).getNotification("upgrade", 30);
		assertEquals("1 apps can be updated", firstLine(n));
		assertEquals("\u661f\u6d77\u8fdc\u5f81\u53ef\u4ee5\u66f4\u65b0", secondLine(n));
		assertEquals(1, new UpgradePrefs(app).getUpgradeData());
		assertTrue(new UpgradePrefs(app).getSendUpgradeAppTime() > 0);

		// a tap opens the upgrade list; leaving it goes back to the home screen
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		UpgradeAppManageActivity upgrades = Robolectric.buildActivity(UpgradeAppManageActivity.class, tap).setup().get();
		Ui.waitFor("upgrade list", () -> Ui.screen(upgrades).contains("1.2.0 \u2192 1.3.0"));
		upgrades.finish();
		assertEquals(MainActivity.class.getName(), shadowOf(upgrades).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void upgradeCheckRunsOncePerDay() {
		Downloads.install("com.example.starsea", 2, "1.2.0");
		ServiceController<UpgradeAppService> service = Robolectric.buildService(UpgradeAppService.class).create();
		service.startCommand(0, 1);
		Ui.waitFor("upgrade notification", () -> shadowOf(nm).getNotification("upgrade", 30) != null);
		long sent = new UpgradePrefs(app).getSendUpgradeAppTime();
		nm.cancelAll();
		service.startCommand(0, 2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(sent, new UpgradePrefs(app).getSendUpgradeAppTime());
		assertNull(shadowOf(nm).getNotification("upgrade", 30));
	}

	@Test
	public void pushPollShowsTheMessageAndItOpensItsGame() {
		Robolectric.buildService(PullMsgService.class).create().startCommand(0, 1);
		Ui.waitFor("push notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("\u661f\u6d77\u8fdc\u5f81\u5168\u65b0\u8d44\u6599\u7247", firstLine(n));
		assertEquals(101, new PushMsgCache(app).getPushMsg().getId());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(GameDetailActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(101L, tap.getLongExtra("gameId", 0));
		assertTrue(tap.getBooleanExtra("notifbackhome", false));
	}
}
