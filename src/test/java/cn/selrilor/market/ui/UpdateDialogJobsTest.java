/*
 * Covers UpdateDialogActivity's two paths. From settings, the server's config reaches the dialog,
 * and OK finishes it with a toast and leaves the download to DownloadManager. That task is
 * cancelled at the end so it does not keep running. A forced Config built in the test is passed
 * directly: there is no close button and back is ignored. The download then runs inside the dialog
 * with progress text, and the button turns into Install, which starts the package installer on the
 * downloaded file.
 */
package cn.selrilor.market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.model.Config;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The update dialog (UpdateDialogActivity): from the settings' update check it shows the update text
 * from the backend replacement and hands the download to the download manager; a forced update
 * (MainActivity's caller) cannot be closed and downloads here with progress, then installs.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogJobsTest {

	@Test
	public void checkFromSettingsThenUpdateInBackground() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// an older build installed, so the server's version 1 is an update
		shadowOf(setting.getPackageManager()).getInternalMutablePackageInfo(setting.getPackageName()).versionCode = 0;
		setting.findViewById(R.id.item_update).performClick();
		UpdateDialogActivity dialog = Ui.follow(setting, UpdateDialogActivity.class);
		// The assert message prints the whole screen when the expected text is missing.
		assertTrue(Ui.screen(dialog), Ui.screen(dialog).contains("已是最新版本"));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_update_close).getVisibility());
		String url = dialog.downloadUrl;
		// Only the start and the end of the download URL are fixed here.
		assertTrue(url, url.startsWith("http://files.example") && url.endsWith("/apk/cn.selrilor.market-1.apk"));

		dialog.findViewById(R.id.btn_update_ok).performClick();
		assertTrue(dialog.isFinishing());
		Ui.waitFor("toast", () -> dialog.getString(R.string.update_download_background).equals(ShadowToast.getTextOfLatestToast()));
		Ui.waitFor("download handed to the manager", () -> DownloadManager.getInstance().findTask(url) != null);
		// Cancels the handed-over task so the background download does not outlive the test.
		DownloadManager.getInstance().cancelTask(setting, url, true);
	}

	/** Forced: no close button and back is ignored; the download shows progress and ends in Install. */
	@Test
	public void forcedUpdateDownloadsHereAndInstalls() {
		Config config = new Config();
		// Version 2 is newer than the installed version 1 that the settings test treats as
		// current.
		config.setVersion(2);
		config.setForceupgrade(2);
		config.setUpgradeprompt("新版本必须更新");
		config.setDownload("http://files.example/apk/cn.selrilor.market-1.apk");
		Intent intent = new Intent().putExtra("updateApk", config);
		// StatFs is given block counts for both data and external storage, so the download has
		// reported space to write into.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup().get();
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_update_close).getVisibility());
		dialog.onBackPressed();
		assertFalse(dialog.isFinishing());

		Button ok = (Button) dialog.findViewById(R.id.btn_update_ok);
		ok.performClick();
		// The button is disabled while downloading, so a second tap cannot start another download.
		assertFalse(ok.isEnabled());
		TextView progress = (TextView) dialog.findViewById(R.id.tv_update_progress);
		Ui.waitFor("download done", () -> dialog.getString(R.string.update_download_done).equals(progress.getText().toString()));
		assertEquals(dialog.getString(R.string.install), ok.getText().toString());

		ok.performClick();
		Intent install = shadowOf(dialog).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The installer's data is a file path; the file must exist and be non-empty.
		assertTrue(apk.getPath(), apk.isFile() && apk.length() > 0);
		// A forced update stays open after starting the installer.
		assertFalse(dialog.isFinishing());
	}
}
