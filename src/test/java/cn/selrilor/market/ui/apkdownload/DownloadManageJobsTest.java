/*
 * Drives DownloadManageActivity against downloads set up through the Downloads helpers and
 * DownloadManager. It checks rows, count labels, AppDb records and the files on disk. Each test
 * starts from Downloads.freshDevice. A running task is made by starting a download whose worker
 * blocks in Hold.onStart, so it stays running while the screen is checked and is released only
 * after pause is pressed. Actions are read from each row's button text, and results from the
 * intent started or the toast shown.
 */
package cn.selrilor.market.ui.apkdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.db.AppDb;
import cn.selrilor.common.download.DownloadListener2;
import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The download manager (MainActivity's download icon): running, paused and finished tasks and their actions. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManageJobsTest {

	/**
	 * Rows are found by these names, matched exactly against each row's name text.
	 */
	static final String STARSEA = "\u661f\u6d77\u8fdc\u5f81";
	static final String PLAYER = "\u6781\u7b80\u64ad\u653e\u5668";

	final Application app = RuntimeEnvironment.getApplication();

	/** Holds a download's worker at its start, so the task stays running until released. */
	static class Hold implements DownloadListener2 {
		/**
		 * The test counts this down once to let the held worker go on.
		 */
		final CountDownLatch release = new CountDownLatch(1);
		/**
		 * volatile because the worker thread writes it while the test thread polls it.
		 */
		volatile Thread worker;

		/**
		 * Runs on the download's worker thread and blocks it there. The thread is recorded first
		 * so the test can join it after releasing.
		 */
		public void onStart() {
			worker = Thread.currentThread();
			try {
				release.await();
			} catch (InterruptedException e) {
				// An interrupt during the hold fails the test on the worker's thread.
				throw new AssertionError(e);
			}
		}

		/**
		 * The other callbacks do nothing; only the start is held.
		 */
		public void onProgressUpdate(long a, long b, int c, int d) {
		}

		public void onComplete(File f) {
		}

		public void onError(String m) {
		}

		public void onPause() {
		}

		public void onCancel() {
		}
	}

	@Before
	public void freshDevice() {
		// Runs before every test so one test's tasks, records and files do not show in the next.
		Downloads.freshDevice();
	}

	DownloadManageActivity openManager() {
		Intent i = new Intent(app, DownloadManageActivity.class);
		i.putExtra("title", app.getString(R.string.download_manager));
		DownloadManageActivity a = Robolectric.buildActivity(DownloadManageActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** The row of the named task in a section. */
	static View row(LinearLayout section, String name) {
		// Searches only the section's direct children. The failure message lists the section's
		// texts.
		for (int i = 0; i < section.getChildCount(); i++) {
			View r = section.getChildAt(i);
			if (name.equals(((TextView) r.findViewById(R.id.hucn_app_down_name)).getText().toString())) {
				return r;
			}
		}
		throw new AssertionError("no row " + name + " in " + Ui.texts(section));
	}

	static Button button(View row) {
		// Each row's action button. Its text names the action: pause, the resume label, install or
		// open.
		return (Button) row.findViewById(R.id.hucn_start_tv);
	}

	@Test
	public void managerShowsRunningAndFinishedTasksPausesResumesAndInstalls() throws Exception {
		String apk = Downloads.download(app, Downloads.STARSEA, STARSEA, "com.example.starsea").getFilePath();
		Downloads.archiveHolds(apk, "com.example.starsea", 3);
		// Clears activities started so far, so the install check below reads only the intent from
		// the manager's button.
		shadowOf(app).clearNextStartedActivities();
		// a second download, held running at its start
		Hold hold = new Hold();
		DownloadManager.startDownload(app, Downloads.PLAYER, PLAYER, "http://files.example/img/icon-203.png", "com.example.simpleplayer", 0L);
		// The listener is added after the task is queued but before the service runs it, so the
		// worker reaches Hold.onStart.
		DownloadManager.getInstance().addTaskListener(Downloads.PLAYER, hold);
		Downloads.runService(Downloads.nextServiceIntent());
		Ui.waitFor("download held at its start", () -> hold.worker != null);

		DownloadManageActivity a = openManager();
		assertEquals("\uff081\uff09", a.downloadingCountTv.getText().toString());
		assertEquals("\uff081\uff09", a.downloadedCountTv.getText().toString());
		Button running = button(row(a.downloadingLayout, PLAYER));
		assertEquals(app.getString(R.string.pause), running.getText().toString());
		assertEquals(app.getString(R.string.install), button(row(a.downloadedLayout, STARSEA)).getText().toString());

		// pause: the task stops and is stored paused
		running.performClick();
		// The button switches to the resume label at once, before the worker has stopped.
		assertEquals(app.getString(R.string.hucn_container), running.getText().toString());
		hold.release.countDown();
		// Releasing the latch lets the worker leave onStart and act on the pause. Joining it makes
		// the stored status final before it is read.
		hold.worker.join();
		assertEquals(3, AppDb.getByUrl(app, Downloads.PLAYER).getStatus());
		shadowOf(Looper.getMainLooper()).idle();
		// After the main looper has handled the pause, the label is still the resume label.
		assertEquals(app.getString(R.string.hucn_container), running.getText().toString());

		// resume: the download service runs it to the end and the row moves to the finished ones
		running.performClick();
		// Resuming queues a new service intent, which is run here directly.
		Downloads.runService(Downloads.nextServiceIntent());
		Downloads.waitFinished(app, Downloads.PLAYER);
		Ui.waitFor("both finished", () -> a.downloadedLayout.getChildCount() == 2);
		assertEquals("\uff082\uff09", a.downloadedCountTv.getText().toString());
		// With nothing running, the running section's header is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.hucn_downloading_count_layout).getVisibility());
		assertEquals(64512, new File(DownloadManager.getInstance().getFilePath(Downloads.PLAYER)).length());

		// install: the system installer gets the finished APK
		shadowOf(app).clearNextStartedActivities();
		// This task's package is not installed here, so its button installs.
		button(row(a.downloadedLayout, STARSEA)).performClick();
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The installer gets the APK as a file URI, matching the path the first download returned.
		assertEquals(Uri.fromFile(new File(apk)), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void deleteOneWithItsFileThenClearAllKeepingFiles() {
		String starsea = Downloads.download(app, Downloads.STARSEA, STARSEA, "com.example.starsea").getFilePath();
		String player = Downloads.download(app, Downloads.PLAYER, PLAYER, "com.example.simpleplayer").getFilePath();
		DownloadManageActivity a = openManager();
		assertEquals("\uff082\uff09", a.downloadedCountTv.getText().toString());

		// delete one task, ticking "also delete the file"
		View row = row(a.downloadedLayout, PLAYER);
		// Tapping the row opens its bottom bar, which holds the delete action.
		row.findViewById(R.id.hucn_download_layout).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.hucn_download_task_item_bottom_layout).getVisibility());
		row.findViewById(R.id.hucn_download_tast_delete_tv).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((CheckBox) d.findViewById(R.id.download_check_box)).setChecked(true);
		d.findViewById(R.id.btn_ok).performClick();
		// Waits for the file deletion; the row count, label and records are then expected to be
		// already updated.
		Ui.waitFor("file deleted", () -> !new File(player).exists());
		assertEquals(1, a.downloadedLayout.getChildCount());
		assertEquals("\uff081\uff09", a.downloadedCountTv.getText().toString());
		assertNull(AppDb.getByUrl(app, Downloads.PLAYER));
		assertNull(DownloadManager.getInstance().findTask(Downloads.PLAYER));

		// clear all, leaving the box unticked: tasks and records go, the APK stays
		a.findViewById(R.id.hucn_downloaded_count_clean_tv).performClick();
		// OK is pressed without touching the checkbox.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_data).getVisibility());
		assertEquals(0, a.downloadedLayout.getChildCount());
		assertTrue(AppDb.listAll(app).isEmpty());
		assertTrue(DownloadManager.getInstance().getAllTasks().isEmpty());
		// The remaining APK is still on disk because the box was left unticked.
		assertTrue(new File(starsea).exists());
	}

	@Test
	public void finishedTaskOpensItsInstalledAppOrReportsAMissingFile() {
		String apk = Downloads.download(app, Downloads.STARSEA, STARSEA, "com.example.starsea").getFilePath();
		Downloads.download(app, Downloads.PLAYER, PLAYER, "com.example.simpleplayer");
		// the first is installed (same version as its file); the second's file is gone and it is not installed
		Downloads.archiveHolds(apk, "com.example.starsea", 3);
		// Installed at version 3 to match the archive, so the row offers open rather than install.
		Downloads.install("com.example.starsea", 3, "1.3.0");
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.starsea";
		launcher.activityInfo.name = "com.example.starsea.Main";
		// A launcher activity is registered for the package so that opening it resolves to
		// com.example.starsea.Main.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.starsea"), launcher);
		// The second file is removed after its download was recorded as finished, so its row still
		// shows install.
		new File(DownloadManager.getInstance().getFilePath(Downloads.PLAYER)).delete();
		shadowOf(app).clearNextStartedActivities();

		DownloadManageActivity a = openManager();
		Button open = button(row(a.downloadedLayout, STARSEA));
		assertEquals(app.getString(R.string.open), open.getText().toString());
		open.performClick();
		Intent launch = shadowOf(a).getNextStartedActivity();
		assertEquals("com.example.starsea.Main", launch.getComponent().getClassName());

		Button gone = button(row(a.downloadedLayout, PLAYER));
		assertEquals(app.getString(R.string.install), gone.getText().toString());
		gone.performClick();
		// The missing-file toast is posted, so the looper is idled before reading it. No installer
		// is started and the screen stays open.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.install_file_no_exist), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}
}
