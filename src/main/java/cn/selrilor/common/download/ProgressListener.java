/*
 * Receives the number of unfinished downloads each time DownloadManager adds a new task.
 */
package cn.selrilor.common.download;

/**
 * 进度接收器
 *
 */
public interface ProgressListener {
	public void onProgress(int count);
}
