/*
 * Forwards one download task's events to DownloadTaskTracker and reports the manager's active task
 * count to its listener, when one is set. Complete, error and pause also ask the manager to resume
 * tasks and unregister this listener, so those events end its use; cancel only reports.
 */
package cn.selrilor.common.download;

import android.content.Context;

import cn.selrilor.market.notification.DownloadTaskTracker;

import java.io.File;

/**
 * 下载任务监听器
 *
 */
class DownloadStatsListener implements DownloadListener2 {
	
	final DownloadManager manager;
	
	private String url;
	private String pack;
	
	private Context context;
	
	public DownloadStatsListener(DownloadManager manager, Context context, String url, String pack) {
		this.manager = manager;
		this.url = url;
		this.pack = pack;
		this.context = context;
	}
	
	/**
	 * Passes true to updateTask here and on every other event except progress updates, which pass
	 * false.
	 */
	@Override
	public void onStart() {
		DownloadTaskTracker.updateTask(context, pack, url, true);
		if (manager.listener != null) {
			manager.listener.onProgress(manager.getActiveTasks().size());
		}
	}
	
	@Override
	public void onProgressUpdate(long downloadedBytes, long totalBytes, int downloadSpeed,
			int progress) {
		DownloadTaskTracker.updateTask(context, pack, url, false);
		if (manager.listener != null) {
			manager.listener.onProgress(manager.getActiveTasks().size());
		}
	}
	
	/**
	 * The active count is reported before resumeTasks runs, so it reflects the state before any
	 * queued task restarts.
	 */
	@Override
	public void onComplete(File output) {
		if (manager.listener != null) {
			manager.listener.onProgress(manager.getActiveTasks().size());
		}
		DownloadTaskTracker.updateTask(context, pack, url, true);
		manager.resumeTasks(context);
		manager.removeTaskListener(url, this);
	}

	@Override
	public void onError(String error) {
		DownloadTaskTracker.updateTask(context, pack, url, true);
		manager.resumeTasks(context);
		manager.removeTaskListener(url, this);
	}
	
	@Override
	public void onPause() {
		if (manager.listener != null) {
			manager.listener.onProgress(manager.getActiveTasks().size());
		}
		DownloadTaskTracker.updateTask(context, pack, url, true);
		manager.resumeTasks(context);
		manager.removeTaskListener(url, this);
	}
	
	@Override
	public void onCancel() {
		if (manager.listener != null) {
			manager.listener.onProgress(manager.getActiveTasks().size());
		}
		DownloadTaskTracker.updateTask(context, pack, url, true);
	}
}
