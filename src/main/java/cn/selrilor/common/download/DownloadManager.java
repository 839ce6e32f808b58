/*
 * Keeps one process-wide table of download tasks keyed by URL and decides when each task runs.
 * startDownload registers a task and passes its details to HUCNService with op startDownload.
 * startTask starts a task directly while fewer than three are downloading; otherwise it marks the
 * task waiting, and resumeTasks later promotes waiting tasks as slots free up. Status codes follow
 * DownloadTask: 2 downloading, 3 paused, 4 waiting. restoreTasks rebuilds the table from the
 * database. stopAll pauses everything and blocks resumeTasks until restoreTasks enables it again.
 */
package cn.selrilor.common.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import cn.selrilor.HUCNService;
import cn.selrilor.common.db.AppDb;
import cn.selrilor.common.request.NetworkUtils;
import cn.selrilor.common.util.FileUtils;
import cn.selrilor.common.util.Logger;
import cn.selrilor.common.util.ThreadPoolManager;
import cn.selrilor.market.notification.DownloadTaskTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理器
 */
public class DownloadManager {
	/**
	 * Filled by the first getDownloadDir call. startTask hands this field to tasks as their save
	 * directory, so getDownloadDir (which restoreTasks calls) has to run before startTask.
	 */
	private String downloadDir;
	/**
	 * stopAll clears this and restoreTasks sets it again; while it is false, resumeTasks promotes
	 * nothing.
	 */
	private boolean accepting = true; // 是否接受任务
	/**
	 * Keyed by download URL, so one URL maps to at most one task.
	 */
	private Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

	/**
	 * Receives the count of unfinished tasks whenever createTask adds a new one.
	 */
	ProgressListener listener;

	DownloadManager() {
	}

	public static DownloadManager getInstance() {
		return ManagerHolder.INSTANCE;
	}

	/**
	 * Registers the task first, so callers can query its status and attach listeners at once. It
	 * then passes every detail to HUCNService with op startDownload.
	 */
	public static void startDownload(Context context, String url, String name, String icon,
			String pack, long size) {
		// 添加到任务列表
		getInstance().createTask(context, url, name, icon, pack, size);

		Intent service = new Intent(context, HUCNService.class);
		service.putExtra("url", url);
		service.putExtra("name", name);
		service.putExtra("icon", icon);
		service.putExtra("pack", pack);
		service.putExtra("size", size);
		service.putExtra("op", "startDownload");
		context.startService(service);
	}

	/**
	 * A repeated URL returns the existing task unchanged, so a duplicate request keeps its
	 * progress. A new task gets its start time and is saved to the database by recordStartTime
	 * before it enters the table.
	 */
	private synchronized DownloadTask createTask(Context context, String url, String name,
			String icon, String pack, long size) {
		DownloadTask task;
		if (tasks.containsKey(url)) {
			task = tasks.get(url);
			Logger.logInfo("已存在下载任务");
		} else {
			task = new DownloadTask(context, url, name, icon, pack, size);

			// 记录开始时间
			task.recordStartTime();

			tasks.put(url, task);
			if (listener != null) {
				listener.onProgress(getActiveTasks().size());
			}

			Logger.logInfo("添加到下载列表:" + url);
		}

		return task;
	}

	/**
	 * Fills free slots: each waiting (status 4) task starts while fewer than 3 tasks are running.
	 * countRunning is recomputed for every task because start sets status 2 at once, so the limit
	 * holds within a single pass.
	 */
	synchronized void resumeTasks(Context context) {
		if (!accepting) {
			return;
		}

		for (String url : tasks.keySet()) {
			DownloadTask task = tasks.get(url);
			int actTasks = countRunning();
			// 等待中的任务，同时下载数不超过3个
			if (task.getStatus() == 4
					&& actTasks < 3) {
				task.start();
				addTaskListener(url, new DownloadStatsListener(this, context, url, task.getName()));
			}
		}
	}

	public long getDownloadedBytes(String url) {
		DownloadTask task = findTask(url);
		return task != null ? task.getDownloadedBytes() : 0;
	}

	/**
	 * Uses marketapp/download on external storage when an SD card is mounted, and the app cache
	 * directory otherwise. The choice is made once and reused, but the folder is recreated on
	 * every call if it is missing.
	 */
	public String getDownloadDir(Context context) {
		if (downloadDir == null) {
			if (FileUtils.isSdCardMounted()) {
				downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath();
				downloadDir += "/marketapp/download";
			} else {
				downloadDir = context.getCacheDir().getAbsolutePath();
			}
		}

		File f = new File(downloadDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * Attaches a fresh DownloadStatsListener before starting, so the task thread's first
	 * notifications reach it.
	 */
	public void restartTask(Context context, DownloadTask task) {
		Logger.logInfo("Downloader restartTask " + task.getName() + "   " + task.getUrl());
		addTaskListener(task.getUrl(), new DownloadStatsListener(this, context, task.getUrl(),
				task.getName()));
		task.start();
	}

	/**
	 * The database row and listeners go first, so the later pause sends no callbacks. If the task
	 * was downloading, the tracker is updated and resumeTasks promotes a waiting task into the
	 * freed slot.
	 */
	public void cancelTask(Context context, String url, boolean deleteLocalFile) {
		DownloadTask task = tasks.get(url);
		if (task != null) {
			task.removeTask();// 先删除这个，否则暂停中状态会被设置
			// Read before pause, because pause changes the status to 3.
			boolean running = task.getStatus() == 2;
			task.pause();

			synchronized (this) {
				tasks.remove(url);
			}

			String filePath = task.getFilePath();

			ThreadPoolManager.execute(new FileDeleter(this, deleteLocalFile, filePath));
			if (running) {
				// 当前要删除任务正在进行下载，需要开启下一次下载
				DownloadTaskTracker.updateTask(context, task.getName(), task.getUrl(), true);
				resumeTasks(context);
			}
		}
	}

	public void setProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns false, and stores nothing, when no task exists for the URL.
	 */
	public boolean addTaskListener(String url, DownloadListener2 listener) {
		if (tasks.containsKey(url)) {
			DownloadTask task = tasks.get(url);
			task.addListener(listener);
			return true;
		} else {
			return false;
		}
	}

	public String getFilePath(String url) {
		DownloadTask task = findTask(url);
		return task != null ? task.getFilePath() : null;
	}

	/**
	 * Unfinished means progress below 100, so waiting, paused and failed tasks all count.
	 */
	public synchronized List<DownloadTask> getActiveTasks() {
		List<DownloadTask> actTasks = new ArrayList<DownloadTask>();
		for (DownloadTask task : tasks.values()) {
			if (task.getProgress() < 100) {
				actTasks.add(task);
			}
		}
		return actTasks;
	}

	/**
	 * Order matters: the download directory is resolved first, tracker notifications and in-memory
	 * tasks are cleared, and then every stored task is reloaded. Tasks stored as downloading
	 * restart if the network is up; otherwise they are marked paused (3).
	 */
	public void restoreTasks(Context context) {
		accepting = true;

		getDownloadDir(context);
		DownloadTaskTracker.clearAll(context);
		if (tasks.size() > 0) {
			// Iterates over a copy of the keys because removeTask deletes entries from the map.
			for (String key : new ArrayList<String>(tasks.keySet())) {
				removeTask(key);
			}
		}

		List<DownloadTask> taskCache = AppDb.listAll(context);
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
		for (int i = 0; i < taskCache.size(); i++) {
			DownloadTask task = taskCache.get(i);
			tasks.put(task.getUrl(), task);
			if (task.getStatus() == 2) {
				if (isNetworkAvailable) {
					restartTask(context, task);
				} else {
					task.setStatus(3);
				}
			}
		}
	}

	/**
	 * Uses the directory cached by getDownloadDir. With 3 tasks already downloading, a fourth gets
	 * status 4 and markQueued, which sends onCancel and records it as waiting until resumeTasks
	 * picks it up.
	 */
	public void startTask(Context context, String url, String name, String icon, String pack,
			long size) {
		DownloadTask task = createTask(context, url, name, icon, pack, size);
		task.setSaveDir(downloadDir);

		int actTasks = countRunning();

		Logger.logInfo("downloader startTask  下载数：" + actTasks + "   当前名称 " + task.getName());
		if (actTasks < 3) {
			task.start();
			addTaskListener(url, new DownloadStatsListener(this, context, url, name));
		} else {
			task.setStatus(4);// 暂时无法下载
			task.markQueued();
		}
	}

	public void removeTaskListener(String url, DownloadListener2 listener) {
		if (tasks.containsKey(url)) {
			DownloadTask task = tasks.get(url);
			task.removeListener(listener);
		}
	}

	public int getProgress(String url) {
		DownloadTask task = findTask(url);
		return task != null ? task.getProgress() : 0;
	}

	public List<DownloadTask> getAllTasks() {
		return new ArrayList<DownloadTask>(tasks.values());
	}

	/**
	 * Counts status 2 only, so paused or waiting tasks take no slot.
	 */
	public int countRunning() {
		int actTasks = 0;
		for (String key : tasks.keySet()) {
			DownloadTask task = tasks.get(key);
			if (task.getStatus() == 2) {
				actTasks++;
			}
		}
		return actTasks;
	}

	/**
	 * An unknown URL reports 1, the not-started status.
	 */
	public int getStatus(String url) {
		DownloadTask task = findTask(url);
		return task != null ? task.getStatus() : 1;
	}

	public DownloadTask findTask(String url) {
		if (tasks.containsKey(url)) {
			return tasks.get(url);
		} else {
			return null;
		}
	}

	/**
	 * Every task below 100% is paused and listeners are told at once. Each task's loop then sees
	 * status 3 and exits.
	 */
	public void stopAll() {
		accepting = false;
		List<DownloadTask> runningTask = getActiveTasks();
		int size = runningTask.size();
		for (int i = 0; i < size; i++) {
			DownloadTask task = runningTask.get(i);
			task.pause();
			task.notifyPause();
		}
	}

	public void pauseTask(String url) {
		if (tasks.containsKey(url)) {
			DownloadTask task = tasks.get(url);
			task.pause();
		} else {
			Logger.logInfo("没有该下载任务！" + tasks.size() + " :" + url);
		}
	}

	/**
	 * Unlike cancelTask, this keeps the database row and the file. The URL has to be present in
	 * the table. Listeners are cleared before pausing, so no pause callback reaches them.
	 */
	public void removeTask(String url) {
		DownloadTask task = tasks.get(url);
		task.clearListeners();
		task.pause();
		tasks.remove(url);
	}
}
