/*
 * Downloads one byte range of a shared file: run() asks for the still-missing part of [startPos,
 * endPos], writes it at the matching offset and stops early once the owning DownloadTask reports
 * paused. Progress is kept in the volatile downloadedSize and the outcome in the volatile finished
 * and failed flags, so another thread can poll them while the segment runs.
 */
package cn.selrilor.common.download;

import cn.selrilor.common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载线程：用 HTTP Range 下载 [startPos, endPos] 中还没下载的部分，写入任务文件的对应位置。
 * 任务暂停时停止，已下载的字节数保留在 downloadedSize 中，下次从断点继续。
 */
class DownloadSegment implements Runnable {
	private final int index;
	private final long startPos;
	private final long endPos;
	/**
	 * Bytes already written for this segment, counted from startPos.
	 */
	private volatile long downloadedSize;
	private final String url;
	private final File file;
	private final DownloadTask task;

	private volatile boolean finished = false;
	private volatile boolean failed = false;

	DownloadSegment(int index, long startPos, long endPos, long downloadedSize, String url,
			File file, DownloadTask task) {
		this.index = index;
		this.startPos = startPos;
		this.endPos = endPos;
		this.downloadedSize = downloadedSize;
		this.url = url;
		this.file = file;
		this.task = task;
	}

	@Override
	public void run() {
		// Both ends are inclusive, so a segment from 0 to 999 is 1000 bytes long.
		long length = endPos - startPos + 1;
		if (downloadedSize >= length) {
			finished = true;
			return;
		}

		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile raf = null;
		try {
			// Example: startPos 1000 with 250 bytes saved sends Range bytes=1250-endPos.
			long from = startPos + downloadedSize;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Range", "bytes=" + from + "-" + endPos);
			int code = conn.getResponseCode();
			// 206 is the requested range; a plain 200 is the whole file, usable only from byte 0.
			if (code != HttpURLConnection.HTTP_PARTIAL && !(code == HttpURLConnection.HTTP_OK && from == 0)) {
				throw new IOException("网络错误代码" + code);
			}

			// In "rwd" mode each write to the file content reaches storage synchronously, so the
			// bytes counted in downloadedSize are on disk.
			raf = new RandomAccessFile(file, "rwd");
			raf.seek(from);
			in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int len;
			// The pause flag is checked before each read, so a pause stops at the next buffer and
			// leaves finished and failed both false.
			while (downloadedSize < length && !task.isPaused() && (len = in.read(buffer)) != -1) {
				// Bytes past the end of this segment belong to the next one and are not written.
				int count = (int) Math.min(len, length - downloadedSize);
				raf.write(buffer, 0, count);
				downloadedSize += count;
			}

			if (downloadedSize >= length) {
				finished = true;
			} else if (!task.isPaused()) {
				// The stream ended before the range was complete.
				failed = true;
			}
		} catch (IOException e) {
			Logger.logWarning("下载线程" + index + "出错：" + e.getMessage());
			// A failed segment keeps the bytes it wrote, and downloadedSize still counts them.
			failed = true;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Disconnecting after the streams are closed releases the connection.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public int getIndex() {
		return index;
	}

	public long getStartPos() {
		return startPos;
	}

	public long getEndPos() {
		return endPos;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isFailed() {
		return failed;
	}
}
