/*
 * Callback contract a download task uses to report start, progress, completion with the saved
 * file, errors, pause, and being put in the waiting queue.
 */
package cn.selrilor.common.download;

import java.io.File;

/**
 * 下载状态接收
 * 
 */
public interface DownloadListener2 {
	public void onStart();

	/**
	 * progress is a percentage from 0 to 100, and speed is in KiB per second, as DownloadTask
	 * computes them.
	 */
	public void onProgressUpdate(long totalSize, long downloadedSize, int progress, int speed);

	public void onComplete(File file);

	public void onError(String message);

	public void onPause();

	public void onCancel();
}
