/*
 * Runs DownloadSegment against a file served over HTTP, writing into a temp file preallocated to
 * SIZE bytes. The first test pauses a segment part-way, then starts a new segment over the same
 * range from the stored count. It checks the written bytes against a full fetch and checks that
 * nothing outside the range changed. The second test asks for a range past the end and expects
 * failure.
 */
package cn.selrilor.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** The segment rules a download rests on: a Range from what is already there, stopping on pause, a refused range. */
public class DownloadSegmentTest {

	/** A seeded game's APK on the backend replacement: 64512 bytes. */
	static final String URL = "http://files.example/apk/com.example.simpleplayer-5.apk";
	static final int SIZE = 64512;

	static byte[] whole() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new URL(URL).openStream()) {
			in.transferTo(out);
		}
		return out.toByteArray();
	}

	/** The task file, allocated at full length as DownloadTask does. */
	static File allocated() throws Exception {
		File f = File.createTempFile("segment", ".apk.esfx");
		f.deleteOnExit();
		try (RandomAccessFile raf = new RandomAccessFile(f, "rwd")) {
			raf.setLength(SIZE);
		}
		return f;
	}

	static byte[] part(byte[] b, int from, int to) {
		return Arrays.copyOfRange(b, from, to);
	}

	@Test
	public void pausedSegmentStopsAndResumesFromWhatItHas() throws Exception {
		byte[] server = whole();
		assertEquals(SIZE, server.length);
		File f = allocated();
		// the task is paused after the segment's first reads
		DownloadTask pausing = new DownloadTask(null, URL, "p", null, "p", SIZE) {
			int asked;

			@Override
			public boolean isPaused() {
				// The first three checks return false and every later one returns true, so the
				// segment stops after a few reads.
				return ++asked > 3;
			}
		};
		// The range 1000 to 50999 is inclusive, which is 50000 bytes, the size the resumed segment
		// reports. The fourth argument is the count already downloaded: 0 here and had on resume.
		DownloadSegment first = new DownloadSegment(1, 1000, 50999, 0, URL, f, pausing);
		first.run();
		long had = first.getDownloadedSize();
		assertFalse(first.isFinished());
		assertFalse(first.isFailed());
		assertTrue(had > 0 && had < 50000);

		// resumed from the stored progress: only the rest of its range is fetched and written
		DownloadSegment resumed = new DownloadSegment(1, 1000, 50999, had, URL, f, new DownloadTask(null, URL, "p", null, "p", SIZE));
		resumed.run();
		assertTrue(resumed.isFinished());
		assertEquals(50000, resumed.getDownloadedSize());
		byte[] file = Files.readAllBytes(f.toPath());
		assertArrayEquals(part(server, 1000, 51000), part(file, 1000, 51000));
		// bytes outside the segment are not written
		assertArrayEquals(new byte[1000], part(file, 0, 1000));
		assertArrayEquals(new byte[SIZE - 51000], part(file, 51000, SIZE));
	}

	@Test
	public void rangeTheServerRefusesFailsTheSegment() throws Exception {
		// A start at SIZE + 10 lies past the last byte, so the server cannot serve the range and
		// the segment must report failure.
		DownloadSegment beyond = new DownloadSegment(0, SIZE + 10, SIZE + 100, 0, URL, allocated(),
				new DownloadTask(null, URL, "p", null, "p", SIZE));
		beyond.run();
		assertTrue(beyond.isFailed());
		assertFalse(beyond.isFinished());
	}
}
