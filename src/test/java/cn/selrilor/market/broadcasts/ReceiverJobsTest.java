/*
 * Tests ApkInstallReceiver and AppRegister as their broadcasts reach them. Each test starts from
 * Downloads.freshDevice. broadcast checks that the manifest routes a package intent to exactly one
 * receiver, calls onReceive directly, and then drains the main looper. Install and uninstall
 * reports are counted as matching server-log lines before and after each broadcast, because the
 * log builds up across tests. The game-list test opens the main screen and watches a row's button
 * change after an upgrade.
 */
package cn.selrilor.market.broadcasts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.selrilor.common.db.AppDb;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.prefs.SettingPrefs;
import cn.selrilor.market.ui.Browse;
import cn.selrilor.market.ui.MainActivity;
import cn.selrilor.market.ui.apkdownload.Downloads;
import cn.selrilor.market.ui.game.GameFragment;
import cn.selrilor.market.wxapi.AppRegister;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The receivers as the system reaches them: package broadcasts (ApkInstallReceiver) and WeChat's refresh (AppRegister). */
@RunWith(RobolectricTestRunner.class)
public class ReceiverJobsTest {

	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshDevice() {
		Downloads.freshDevice();
	}

	/** How many install reports (00046) for op and package the backend replacement has logged. */
	static long reports(String op, String pack) {
		// A line counts when it starts with the service id 00046 and contains both the op and the
		// pn JSON fields as literal substrings.
		return Ui.serverLog().stream()
				.filter(l -> l.startsWith("svc 00046 ") && l.contains("\"op\":\"" + op + "\"") && l.contains("\"pn\":\"" + pack + "\""))
				.count();
	}

	/**
	 * A package broadcast delivered as the system delivers it: to the receiver the manifest names for it.
	 * (Robolectric registers manifest receivers without their data scheme, so sendBroadcast of a
	 * "package:" intent would not match; the manifest's routing is checked, then the receiver run.)
	 */
	void broadcast(String action, String pack) {
		Intent intent = new Intent(action, Uri.parse("package:" + pack));
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(1, receivers.size());
		assertEquals(ApkInstallReceiver.class.getName(), receivers.get(0).activityInfo.name);
		new ApkInstallReceiver().onReceive(app, intent);
		// Running the main looper executes any work the receiver posted, before the caller makes
		// its assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void installReportedAndItsApkAndTaskDeleted() {
		String apk = Downloads.download(app, Downloads.STARSEA, "\u661f\u6d77\u8fdc\u5f81", "com.example.starsea").getFilePath();
		// The downloaded file and the installed package both use version 3 here; the next test
		// changes only the installed version, to 2.
		Downloads.archiveHolds(apk, "com.example.starsea", 3);
		Downloads.install("com.example.starsea", 3, "1.3.0");
		// The count is taken first because the shared log may already hold reports from earlier
		// runs.
		long before = reports("install", "com.example.starsea");

		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.starsea");
		// When the matching version is added, both the APK file and its download record are gone
		// right after the broadcast.
		assertFalse(new File(apk).exists());
		assertNull(AppDb.getByUrl(app, Downloads.STARSEA));
		// The report reaches the log later than the broadcast, so waitFor polls for the count to
		// rise by exactly one.
		Ui.waitFor("install report", () -> reports("install", "com.example.starsea") == before + 1);
	}

	@Test
	public void apkKeptWhenTheSettingIsOffOrTheVersionDiffers() {
		String apk = Downloads.download(app, Downloads.STARSEA, "\u661f\u6d77\u8fdc\u5f81", "com.example.starsea").getFilePath();
		Downloads.archiveHolds(apk, "com.example.starsea", 3);
		// an older version got installed: the file is still the upgrade
		Downloads.install("com.example.starsea", 2, "1.2.0");
		// The installed version 2 differs from the file's version 3, so the file and its record
		// are both kept.
		broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.starsea");
		assertTrue(new File(apk).exists());
		assertNotNull(AppDb.getByUrl(app, Downloads.STARSEA));

		// the same version, but "delete the APK after install" is off
		Downloads.install("com.example.starsea", 3, "1.3.0");
		// The setting is set back to true below so that later tests see deletion on.
		SettingPrefs.getInstance().setDeleteInstallApk(false);
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.starsea");
		assertTrue(new File(apk).exists());
		assertNotNull(AppDb.getByUrl(app, Downloads.STARSEA));
		SettingPrefs.getInstance().setDeleteInstallApk(true);
	}

	@Test
	public void uninstallIsReported() {
		long before = reports("uninstall", "com.example.linkup");
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.linkup");
		// The uninstall is reported without any download having been made for this package.
		Ui.waitFor("uninstall report", () -> reports("uninstall", "com.example.linkup") == before + 1);
	}

	@Test
	public void anInstalledUpgradeRefreshesTheOpenGameList() {
		Downloads.install("com.example.starsea", 2, "1.2.0");
		MainActivity main = Browse.startMain();
		GameFragment games = (GameFragment) Browse.tab(main, R.id.hucn_main_bottom_game);
		Browse.tap(games.getView(), main.getString(R.string.will_play));
		Browse.waitForRows(games.getView(), "\u661f\u6d77\u8fdc\u5f81");
		// With version 2 installed, the row's button reads to_update.
		assertEquals(main.getString(R.string.to_update), rowButton(games.getView(), "\u661f\u6d77\u8fdc\u5f81"));

		Downloads.install("com.example.starsea", 3, "1.3.0");
		broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.starsea");
		// The already open list updates after the broadcast, without being reopened, and the
		// button turns to open.
		Ui.waitFor("the row offers Open",
				() -> main.getString(R.string.open).equals(rowButton(games.getView(), "\u661f\u6d77\u8fdc\u5f81")));
	}

	/** The text of the download button in the row that shows the game's name. */
	static String rowButton(View list, String name) {
		View row = Browse.find(list, name);
		// The loop walks up from the view showing the name to the first ancestor that contains
		// btn_download, so the name must sit inside such a row.
		while (row.findViewById(R.id.btn_download) == null) {
			row = (View) row.getParent();
		}
		return ((TextView) row.findViewById(R.id.btn_download)).getText().toString();
	}

	@Test
	public void weChatRefreshReachesAppRegister() {
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(refresh, 0);
		assertEquals(1, receivers.size());
		assertEquals(AppRegister.class.getName(), receivers.get(0).activityInfo.name);
		// This intent has no data, so unlike the package intents, sendBroadcast reaches the
		// manifest receiver; the test passes if delivery and the looper run throw nothing.
		app.sendBroadcast(refresh);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
