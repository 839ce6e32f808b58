/*
 * Runs the app's download flow end to end under Robolectric, from a detail or list screen's
 * ProcessButton through DownloadManager and HUCNService to the install intent. HeldApkProxy is
 * installed as the JVM-wide default ProxySelector in setUp and removed in tearDown. It serves the
 * /apk/ files of files.example and can stop a ranged response after its first 8192 bytes until its
 * latch is released, which lets a pause land mid-download. Each test clears any earlier task and
 * files for its URL, clicks the button, runs the started service by hand because Robolectric only
 * records start requests, and waits on the button's status: 2 while a percentage shows, 3 after a
 * pause, 5 when the install is offered, 6 after a failure. A test with no pause must count the
 * latch down first, or every ranged response would hang.
 */
package cn.selrilor.market.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import cn.selrilor.HUCNService;
import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.ui.game.GameDetailActivity;
import cn.selrilor.market.ui.game.GameListActivity;
import cn.selrilor.market.ui.mywallet.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Download from the detail page: the ProcessButton goes through its states while DownloadManager,
 * DownloadTask and DownloadSegment fetch the APK from the backend replacement; pause, resume,
 * install.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

	/**
	 * Holds a ranged APK download after its first 8 KB until released, so that a pause lands in the
	 * middle of it: an HTTP proxy for the APK addresses that serves the backend replacement's bytes.
	 */
	static class HeldApkProxy extends ProxySelector implements Runnable {
		/**
		 * Bound to the loopback address on a port the system picks (port 0), so runs never clash
		 * over a fixed port.
		 */
		final ServerSocket server;
		/**
		 * Every ranged response waits on this after its first chunk; once counted down it stays at
		 * zero, so later ranged responses pass straight through.
		 */
		final CountDownLatch release = new CountDownLatch(1);
		/**
		 * Field initialisers run before the constructor body, so this captures the selector in
		 * place before setDefault(this) replaces it; select falls back to it and close puts it
		 * back.
		 */
		final ProxySelector before = ProxySelector.getDefault();
		/**
		 * Counts ranged requests served, raised before the hold; it is read from the test thread,
		 * hence volatile.
		 */
		volatile int ranged;

		HeldApkProxy() throws IOException {
			server = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
			// The accept loop runs on its own daemon thread, so a proxy that is never closed
			// cannot keep the JVM alive.
			Thread t = new Thread(this, "held-apk-proxy");
			t.setDaemon(true);
			t.start();
			// Set last, after the server socket is bound and accepting, so no request is routed
			// here before it can be answered.
			ProxySelector.setDefault(this);
		}

		@Override
		public List<Proxy> select(URI uri) {
			// Only URLs on host files.example with a path under /apk/ are proxied; the APK
			// constant goes here, while any other host or path goes to the earlier selector.
			if ("files.example".equals(uri.getHost()) && uri.getPath() != null && uri.getPath().startsWith("/apk/")) {
				// An HTTP-type proxy makes the client put the absolute URL in its request line,
				// which serve reads back and fetches.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getLocalSocketAddress()));
			}
			return before.select(uri);
		}

		@Override
		public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		}

		/**
		 * Restores the earlier selector first so nothing new is routed here, then frees any
		 * response held on the latch, then closes the socket, which makes accept throw and ends
		 * run.
		 */
		void close() throws IOException {
			ProxySelector.setDefault(before);
			release.countDown();
			server.close();
		}

		@Override
		public void run() {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					// One thread per connection, so a response held on the latch does not block
					// the next request.
					new Thread(() -> serve(s)).start();
				} catch (IOException e) {
					return;
				}
			}
		}

		private void serve(Socket s) {
			try (Socket c = s) {
				InputStream in = c.getInputStream();
				String url = null;
				String range = null;
				// Reads header lines up to the blank line that ends them; readLine also gives an
				// empty string at end of stream, so a closed connection ends the loop too.
				for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
					if (url == null) {
						url = line.split(" ")[1];
					} else if (line.toLowerCase().startsWith("range:")) {
						range = line.substring(6).trim();
					}
				}
				byte[] all = fetch(url);
				int from = 0;
				int to = all.length - 1;
				String status = "200 OK";
				String head = "";
				if (range != null) {
					// Only a single "bytes=from-[to]" range is understood. For example,
					// "bytes=8192-" loses "bytes=" and splits into just ["8192"], because split
					// discards the trailing empty string, so the range runs to the last byte.
					String[] r = range.substring(6).split("-");
					from = Integer.parseInt(r[0]);
					to = r.length > 1 && !r[1].isEmpty() ? Integer.parseInt(r[1]) : to;
					status = "206 Partial Content";
					// For a 113664-byte file and "bytes=8192-" this reads "Content-Range: bytes
					// 8192-113663/113664".
					head = "Content-Range: bytes " + from + "-" + to + "/" + all.length + "\r\n";
				}
				OutputStream out = c.getOutputStream();
				// Content-Length is the size of the range. Connection: close tells the client the
				// body ends when the socket closes, which happens when the try block exits.
				out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/vnd.android.package-archive\r\n" + head
						+ "Content-Length: " + (to - from + 1) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				// A plain request gets the whole body at once; a ranged one gets at most 8192
				// bytes, flushed so the client sees them, and then waits for release.
				int first = range == null ? to - from + 1 : Math.min(8192, to - from + 1);
				out.write(all, from, first);
				out.flush();
				if (range != null) {
					ranged++;
					release.await();
				}
				// The rest of the range, which is zero bytes when the range was 8192 bytes or
				// shorter.
				out.write(all, from + first, to - from + 1 - first);
				out.flush();
			} catch (Exception e) {
				// the client went away
			}
		}

		/**
		 * Reads one byte per character, dropping carriage returns and stopping at a line feed or
		 * end of stream; the caller treats an empty result as the end of the headers.
		 */
		private static String readLine(InputStream in) throws IOException {
			StringBuilder b = new StringBuilder();
			for (int ch = in.read(); ch != -1 && ch != '\n'; ch = in.read()) {
				if (ch != '\r') {
					b.append((char) ch);
				}
			}
			return b.toString();
		}

		/** The file as the backend replacement serves it. */
		private static byte[] fetch(String url) throws IOException {
			// Proxy.NO_PROXY bypasses the default selector; otherwise this request for an /apk/
			// URL would be routed back into the proxy itself.
			try (InputStream in = new URL(url).openConnection(Proxy.NO_PROXY).getInputStream()) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				in.transferTo(b);
				return b.toByteArray();
			}
		}
	}

	static final String APK = "http://files.example/apk/com.example.ninjajump-7.apk";

	HeldApkProxy proxy;

	@Before
	public void setUp() throws IOException {
		// the download manager, its table and its folder outlive a test: no earlier task or file
		clear(APK);
		// Built after clear, so each test gets a fresh proxy whose latch has not been released.
		proxy = new HeldApkProxy();
	}

	static void clear(String url) {
		Application app = RuntimeEnvironment.getApplication();
		// Cancels any task left for the URL by an earlier test, since the DownloadManager
		// singleton outlives it.
		DownloadManager.getInstance().cancelTask(app, url, false);
		// The file name is everything after the last slash, e.g. "com.example.ninjajump-7.apk";
		// both it and the ".esfx" partial file seen in the first test are deleted.
		String name = url.substring(url.lastIndexOf('/') + 1);
		new File(DownloadManager.getInstance().getDownloadDir(app), name).delete();
		new File(DownloadManager.getInstance().getDownloadDir(app), name + ".esfx").delete();
	}

	/** The device has room for the file. */
	static void room() {
		// Registers 1000 blocks in all, 1000 free and 1000 available, on both external and data
		// storage; the failure test leaves this out and its download fails.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
	}

	@After
	public void tearDown() throws IOException {
		// Releases any held response and restores the earlier selector, so the next test sees the
		// network as before.
		proxy.close();
	}

	/** Runs the download service the way the system would, for the next start request it holds. */
	static void runStartedService() {
		Application app = RuntimeEnvironment.getApplication();
		// Takes start requests from Robolectric's queue, skipping any for other services. Each
		// call consumes the requests it reads, so call it once for each click that starts a
		// download.
		Intent i = shadowOf(app).getNextStartedService();
		while (i != null && !HUCNService.class.getName().equals(i.getComponent().getClassName())) {
			i = shadowOf(app).getNextStartedService();
		}
		assertTrue("no download service started", i != null);
		// Runs onCreate and then onStartCommand, with flags 0 and start id 1, on the test thread
		// for the found intent.
		Robolectric.buildService(HUCNService.class, i).create().startCommand(0, 1);
	}

	@Test
	public void aDownloadShowsProgressPausesResumesAndOffersTheInstall() throws Exception {
		room();
		Application app = RuntimeEnvironment.getApplication();
		GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class,
				new Intent(app, GameDetailActivity.class).putExtra("gameId", 110L)).setup().get();
		ProcessButton button = (ProcessButton) a.findViewById(R.id.btn_operation);
		// Waits until the button carries a tag, taken here as the sign that the details of game
		// 110 have loaded.
		Ui.waitFor("details", () -> button.getTag() != null);
		assertEquals(a.getString(R.string.download), button.getText().toString());

		button.performClick();
		// The label changes at once on click, before the service has run.
		assertEquals(a.getString(R.string.wait), button.getText().toString());
		runStartedService();
		// The percentage must start with a non-zero digit, so the download has really begun; it
		// cannot pass 8192 bytes because the proxy holds the response there.
		Ui.waitFor("progress", () -> button.getStatus() == 2 && button.getText().toString().matches("[1-9][0-9.]*%"));
		DownloadManager dm = DownloadManager.getInstance();
		// With the response held at 8192 of 113664 bytes, the progress is 8192 * 100 / 113664 =
		// 819200 / 113664, which integer division makes 7.
		assertEquals(8192 * 100 / 113664, dm.getProgress(APK));

		// pause: the task stops where it is, and keeps the bytes it has
		button.performClick();
		// The button shows paused at once, before the task has stopped.
		assertEquals(3, button.getStatus());
		// Lets the held response finish writing; the assertions below still expect the paused task
		// to report exactly 8192 bytes.
		proxy.release.countDown();
		Ui.waitFor("paused", () -> dm.findTask(APK).getSpeed() == 0 && dm.getStatus(APK) == 3);
		// While incomplete, the file path ends in ".apk.esfx", the name clear also deletes.
		File part = new File(dm.getFilePath(APK));
		assertTrue(part.getName(), part.getName().endsWith(".apk.esfx"));
		assertEquals(8192, dm.getDownloadedBytes(APK));
		assertEquals(a.getString(R.string.hucn_container), button.getText().toString());

		// resume: the service picks the task up again and fetches the rest from where it stopped
		button.performClick();
		assertEquals(a.getString(R.string.wait), button.getText().toString());
		// The resume click queued a new start request, which this runs.
		runStartedService();
		Ui.waitFor("done", () -> button.getStatus() == 5);
		assertEquals(a.getString(R.string.install), button.getText().toString());
		// Two ranged requests: the first download and the resume; the latch was already released,
		// so the second was not held.
		assertEquals(2, proxy.ranged);
		// Once complete, the path drops the ".esfx" suffix.
		File apk = new File(dm.getFilePath(APK));
		assertEquals("com.example.ninjajump-7.apk", apk.getName());
		// Compares with a direct fetch of the same URL, so the two parts joined must equal the
		// served file byte for byte.
		assertTrue(Arrays.equals(HeldApkProxy.fetch(APK), Files.readAllBytes(apk.toPath())));

		// when done the install is offered, and the button offers it again
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// A click on the finished button starts the same install again.
		button.performClick();
		assertEquals(apk.getAbsolutePath(), shadowOf(a).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void aDownloadThatFailsOffersARetry() {
		// no room on the device for the file
		proxy.release.countDown();
		Application app = RuntimeEnvironment.getApplication();
		GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class,
				new Intent(app, GameDetailActivity.class).putExtra("gameId", 110L)).setup().get();
		ProcessButton button = (ProcessButton) a.findViewById(R.id.btn_operation);
		Ui.waitFor("details", () -> button.getTag() != null);
		button.performClick();
		runStartedService();
		// Status 6 is the failed state, whose label offers a retry.
		Ui.waitFor("failed", () -> button.getStatus() == 6);
		assertEquals(a.getString(R.string.retry), button.getText().toString());
		// Runs the main looper's pending tasks, so the toast posted on failure exists before it is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.download_error_please_waiting, "\u5fcd\u8005\u8df3\u8df3"),
				org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// with room again, Retry starts it over and it completes
		room();
		button.performClick();
		runStartedService();
		Ui.waitFor("done", () -> button.getStatus() == 5);
	}

	/** The game's download count as the server gives it in its details (00008). */
	static long downloads(String gid) {
		// The first argument goes to Backend.inf as given; the response's "download" field is read
		// as a long.
		return Backend.inf("00008", "gid", gid).getAsJsonObject().get("download").getAsLong();
	}

	@Test
	public void aDownloadFromAListEndsInTheInstall() throws Exception {
		room();
		// No pause here either, so the latch is released before any request is made.
		proxy.release.countDown();
		Application app = RuntimeEnvironment.getApplication();
		String apk = "http://files.example/apk/com.example.tankbattle-7.apk";
		// This test downloads a second file, so that file's earlier task and files are cleared
		// too.
		clear(apk);
		// a game list as a hot word opens it
		Intent i = new Intent(app, GameListActivity.class).putExtra("gameListShowType", "gameIdsShow").putExtra("gameIds", "115");
		GameListActivity list = Robolectric.buildActivity(GameListActivity.class, i).setup().get();
		Ui.waitFor("the list", () -> Ui.screen(list).contains("\u5766\u514b\u5927\u6218"));
		ProcessButton button = (ProcessButton) list.findViewById(R.id.btn_download);
		assertEquals(list.getString(R.string.download), button.getText().toString());
		// Read before the click, so the check compares with the count at that moment rather than
		// with a fixed number.
		long before = downloads("115");
		button.performClick();
		assertEquals(list.getString(R.string.wait), button.getText().toString());
		runStartedService();
		Ui.waitFor("done", () -> button.getStatus() == 5);
		// the start was reported: the game's count on the server went up by one
		Ui.waitFor("the download counted", () -> downloads("115") == before + 1);
		File file = new File(DownloadManager.getInstance().getFilePath(apk));
		// 108544 is the length expected for the file served at this URL; with the latch released,
		// it came through the proxy in one go.
		assertEquals(108544, file.length());
		// As on the detail screen, completion starts the install for the finished file.
		assertEquals(file.getAbsolutePath(), shadowOf(list).getNextStartedActivity().getData().getPath());
	}
}
