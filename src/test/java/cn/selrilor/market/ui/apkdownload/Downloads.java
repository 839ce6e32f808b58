/*
 * Drives the app's download and install paths from tests on the shared Robolectric application.
 * freshDevice removes leftover tasks and APK files and reports free disk space. download starts a
 * task with DownloadManager.startDownload, takes the resulting HUCNService intent off the
 * started-services queue, runs the service with it, and polls the database until the task's record
 * shows it done. install and archiveHolds write package info into the shadow package manager: the
 * first as an installed app, the second keyed by an archive path. Call freshDevice before any
 * download, so that a task left by an earlier test cannot answer for the same URL.
 */
package cn.selrilor.market.ui.apkdownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;

import cn.selrilor.HUCNService;
import cn.selrilor.common.db.AppDb;
import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.download.DownloadTask;
import cn.selrilor.market.Ui;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Test side of the download jobs: starts downloads the way the download buttons do, runs the download
 * service as the system would, and puts packages on the device the way an install would.
 */
public final class Downloads {

	/** Seeded games (stubs/server/seed.json): the APK address the backend replacement serves for each. */
	public static final String STARSEA = "http://files.example/apk/com.example.starsea-3.apk";
	public static final String PLAYER = "http://files.example/apk/com.example.simpleplayer-5.apk";

	private Downloads() {
	}

	/**
	 * A device with room for the APKs (Robolectric's StatFs reports none unless told) and no download
	 * tasks: the database and DownloadManager outlive a test in this JVM, so earlier tests' tasks,
	 * records and APK files are removed and the manager restored from the empty table, as at a start.
	 */
	public static void freshDevice() {
		// Total, free and available are each set to 100000 blocks, so free-space checks before a
		// download pass; the data and external storage directories get the same numbers.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		Application app = RuntimeEnvironment.getApplication();
		// Records are deleted one URL at a time from the list read before the loop; an empty table
		// makes this a no-op.
		for (DownloadTask t : AppDb.listAll(app)) {
			AppDb.deleteByUrl(app, t.getUrl());
		}
		// listFiles returns null when the directory is missing or unreadable, so the loop falls
		// back to an empty array. Only names ending in .apk or .esfx are deleted; other files
		// stay.
		File[] files = new File(DownloadManager.getInstance().getDownloadDir(app)).listFiles();
		for (File f : files == null ? new File[0] : files) {
			if (f.getName().endsWith(".apk") || f.getName().endsWith(".esfx")) {
				f.delete();
			}
		}
		// This runs after the table is emptied, so the manager's in-memory tasks are rebuilt from
		// no records.
		DownloadManager.getInstance().restoreTasks(app);
	}

	/** The next HUCNService intent the app started (other started services are skipped). */
	public static Intent nextServiceIntent() {
		Application app = RuntimeEnvironment.getApplication();
		Intent i;
		// getNextStartedService removes each intent it returns, so any services skipped here are
		// gone for later calls. Once the queue is empty the loop ends and the error is thrown.
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			if (i.getComponent().getClassName().equals(HUCNService.class.getName())) {
				return i;
			}
		}
		throw new AssertionError("no download service started");
	}

	/** Runs the download service with the intent the app started it with, as the system would. */
	public static void runService(Intent intent) {
		// create followed by startCommand with flags 0 and start id 1 runs onCreate and
		// onStartCommand synchronously on the test thread.
		Robolectric.buildService(HUCNService.class, intent).create().startCommand(0, 1);
	}

	/** Waits until the task's download has ended and its record is written (finished: 100 %). */
	public static DownloadTask waitFinished(Context ctx, String url) {
		Ui.waitFor("download of " + url, () -> {
			// The database row decides, not the in-memory task: progress must be 100 and status 5,
			// and a missing row keeps the wait going. The task returned afterwards is the
			// manager's, looked up by URL.
			DownloadTask row = AppDb.getByUrl(ctx, url);
			return row != null && row.getProgress() == 100 && row.getStatus() == 5;
		});
		return DownloadManager.getInstance().findTask(url);
	}

	/** Starts a download as a game's download button does (size 0: the server tells it) and runs it. */
	public static DownloadTask download(Context ctx, String url, String name, String pack) {
		// A total size of 0 leaves the size to the server's answer. The steps must run in this
		// order, because the service intent only exists after startDownload.
		DownloadManager.startDownload(ctx, url, name, "http://files.example/img/icon.png", pack, 0L);
		runService(nextServiceIntent());
		return waitFinished(ctx, url);
	}

	/** Puts a package on the device as an install would (a user app). */
	public static void install(String pack, int versionCode, String versionName) {
		PackageInfo p = new PackageInfo();
		p.packageName = pack;
		p.versionCode = versionCode;
		p.versionName = versionName;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pack;
		// installPackage makes the package visible to the app's package manager queries;
		// applicationInfo is filled in so that callers reading it find the same package name.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	/**
	 * The backend replacement's APKs are placeholders the package parser can't read; tell the device's
	 * package manager what the archive at path holds, as its parser would.
	 */
	public static void archiveHolds(String path, String pack, int versionCode) {
		PackageInfo p = new PackageInfo();
		p.packageName = pack;
		p.versionCode = versionCode;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pack;
		// setPackageArchiveInfo answers getPackageArchiveInfo for this exact path string only.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(path, p);
	}
}
