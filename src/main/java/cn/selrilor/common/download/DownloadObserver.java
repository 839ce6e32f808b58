/*
 * Base class that keeps an ordered list of DownloadListener2 callbacks and fans each download
 * event out to all of them. DownloadTask extends it and overrides some notify methods to also
 * record state. Complete, error and pause iterate over a copy, so a listener may remove itself
 * inside those callbacks; start, progress and cancel iterate over the live list.
 */
package cn.selrilor.common.download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载状态接收器代理
 */
public abstract class DownloadObserver {
	/**
	 * Duplicates are allowed: a listener added twice is called twice, and removeListener drops
	 * only its first entry.
	 */
	private List<DownloadListener2> listeners = new ArrayList<DownloadListener2>();

	protected void notifyStart() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onStart();
		}
	}

	protected void notifyProgress(long totalSize, long downloadedSize, int progress, int speed) {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onProgressUpdate(totalSize, downloadedSize, progress, speed);
		}
	}

	public void addListener(DownloadListener2 listener) {
		listeners.add(listener);
	}

	protected void notifyComplete(File file) {
		List<DownloadListener2> copy = new ArrayList<DownloadListener2>(listeners);
		for (int i = 0; i < copy.size(); i++) {
			copy.get(i).onComplete(file);
		}
		copy.clear();
	}

	protected void notifyError(String message) {
		List<DownloadListener2> copy = new ArrayList<DownloadListener2>(listeners);
		for (int i = 0; i < copy.size(); i++) {
			copy.get(i).onError(message);
		}
		copy.clear();
	}

	protected void notifyPause() {
		List<DownloadListener2> copy = new ArrayList<DownloadListener2>(listeners);
		for (int i = 0; i < copy.size(); i++) {
			copy.get(i).onPause();
		}
		copy.clear();
	}

	public void removeListener(DownloadListener2 listener) {
		listeners.remove(listener);
	}

	protected void notifyCancel() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onCancel();
		}
	}

	protected void clearListeners() {
		listeners.clear();
	}

}
