/*
 * Downloads one URL on its own thread, split into DownloadSegment workers that write into a shared
 * pre-sized file, and saves progress so a later run can resume. start sets status 2 and launches
 * run. run loads or creates the resume state, drives downloadLoop until every segment finishes or
 * the status becomes 3, then finishes the task, renames the partial file and installs it unless it
 * is the background upgrade package. Other threads control the task only through the status field:
 * pause sets 3 and the loop polls it.
 */
package cn.selrilor.common.download;

import android.content.Context;
import android.text.TextUtils;

import cn.selrilor.common.db.AppDb;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.FileUtils;
import cn.selrilor.common.util.Logger;
import cn.selrilor.market.prefs.AppConfigPrefs;
import cn.selrilor.market.util.PackageUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务
 */
public class DownloadTask extends DownloadObserver implements Runnable {
	/**
	 * Minimum gap, in milliseconds, between progress reports and segment saves in downloadLoop.
	 */
	private static int progressIntervalMs = 1000;
	private String name;
	private String icon;
	private String pack;
	private Context context;
	private long startTime;

	// 状态：1 未开始，2 下载中，3 暂停，4 等待，5 完成，6 出错
	private int status = 1;
	/**
	 * Non-null while run is active; start launches a new thread only when this is null.
	 */
	private Thread thread;
	private String url;
	/**
	 * Starts as the caller's size and is replaced in loadState by the stored record or the
	 * server's Content-Length.
	 */
	private long totalSize;
	/**
	 * Recomputed in downloadLoop as downloadedBytes * 100 / totalSize.
	 */
	private int progressPercent;
	private long downloadedBytes;

	// 下载文件存储路径
	private String saveDir;
	/**
	 * Carries a .esfx suffix while the download is incomplete; markCompleted strips the suffix and
	 * renames the file.
	 */
	private String fileName;
	private List<DownloadSegment> segments;
	/**
	 * Number of segments buildSegments creates; at 1, the whole file is a single range.
	 */
	private int threadCount = 1;
	/**
	 * Holds one index|start|end|downloaded entry per segment, each followed by a comma, e.g.
	 * 0|0|1048575|5120, for a single segment.
	 */
	private String segmentsRecord = "";
	/**
	 * Download rate in KiB per second, reset to 0 when the loop ends on a pause.
	 */
	private int speed = 0;

	// 当前下载文件
	private File file;

	private long lastReportTime;
	private long lastTickTime;
	private long loopStartTime;
	/**
	 * Seconds since the loop began, used as the speed divisor.
	 */
	private long elapsedSeconds = 0;

	public DownloadTask(Context context) {
		this.context = context;
	}

	public DownloadTask(Context context, String url, String name, String icon, String pack,
			long tSize) {
		this.url = url;
		this.name = name;
		this.icon = icon;
		this.pack = pack;
		this.totalSize = tSize;
		this.context = context;
	}

	/**
	 * Reads the package name from the downloaded file only when the caller gave none.
	 */
	private void fillPackName() {
		if (TextUtils.isEmpty(pack)) {
			pack = PackageUtils.getInstalledPackageName(context, file.getAbsolutePath());
		}
	}

	private void releaseThread() {
		if (segments != null) {
			segments.clear();
		}
		thread = null;
	}

	/**
	 * For example, app.apk.esfx becomes app.apk in saveDir. If the rename fails, the task keeps
	 * pointing at the old file. The record is then saved with 100% progress.
	 */
	private void markCompleted() {
		progressPercent = 100;
		downloadedBytes = totalSize;

		fileName = fileName.replace(".esfx", "");
		File done = new File(saveDir, fileName);
		if (file.renameTo(done)) {
			file = done;
		}
		AppDb.updateRecord(context, this);
	}

	/**
	 * Rebuilds the record from each segment's current position and writes the whole task to the
	 * database; loadState later parses this record to resume.
	 */
	private void saveSegments() {
		segmentsRecord = "";
		for (int i = 0; i < segments.size(); i++) {// 保存每个线程下载进度
			DownloadSegment segment = segments.get(i);
			StringBuilder items = new StringBuilder();
			items.append(segment.getIndex()).append("|").append(segment.getStartPos()).append("|")
					.append(segment.getEndPos()).append("|").append(segment.getDownloadedSize()).append(",");
			segmentsRecord += items.toString();
		}

		AppDb.updateRecord(context, this);
	}

	private int sumDownloaded() {
		int sum = 0;
		int size = segments.size();
		for (int i = 0; i < size; i++) {
			sum += segments.get(i).getDownloadedSize();
		}
		return sum;
	}

	/**
	 * Returns true for an empty list, so a task with no segments counts as finished at once.
	 */
	private boolean allSegmentsDone() {
		int size = segments.size();
		for (int i = 0; i < size; i++) {
			if (!segments.get(i).isFinished()) {
				return false;
			}
		}
		return true;
	}

	private boolean anySegmentFailed() {
		int size = segments.size();
		for (int i = 0; i < size; i++) {
			if (segments.get(i).isFailed()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits the file into equal ranges, and the last range takes the remainder. For example, 1000
	 * bytes over 3 threads gives 0–332, 333–665 and 666–999. Every segment starts with 0 bytes
	 * downloaded.
	 */
	private List<DownloadSegment> buildSegments(long totalSize) {
		long segSize = totalSize / threadCount;
		List<DownloadSegment> tempSegs = new ArrayList<DownloadSegment>();
		// 重新创建下载线程对象
		for (int i = 0; i < threadCount - 1; i++) {
			tempSegs.add(new DownloadSegment(i, i * segSize, (i + 1) * segSize - 1, 0, url, file,
					this));
		}
		tempSegs.add(new DownloadSegment(threadCount - 1, (threadCount - 1) * segSize,
				totalSize - 1, 0, url, file, this));
		return tempSegs;
	}

	/**
	 * Reverses saveSegments. Empty pieces, such as the one after the trailing comma, are skipped.
	 * A malformed entry throws, and run reports that as an error.
	 */
	private List<DownloadSegment> parseSegments(String segmentsRecord) {
		List<DownloadSegment> tempSegs = new ArrayList<DownloadSegment>();
		// 根据数据库下载记录重建下载线程
		String[] segRecords = segmentsRecord.split(",");

		for (int j = 0; j < segRecords.length; j++) {
			if (TextUtils.isEmpty(segRecords[j])) {
				continue;
			}

			String[] records = segRecords[j].split("\\|");
			int index = Integer.parseInt(records[0]);
			long start = Long.parseLong(records[1]);
			long end = Long.parseLong(records[2]);
			long finished = Long.parseLong(records[3]);

			DownloadSegment segment = new DownloadSegment(index, start, end, finished, url, file,
					this);

			tempSegs.add(segment);
		}
		return tempSegs;
	}

	/**
	 * Three cases. First, a stored record with segment data whose file still exists: the task
	 * either resumes from the saved segments or, if the file is complete and progress was 100, is
	 * marked done (5). Second, a stored record whose file is gone: the task restarts with a newly
	 * allocated .esfx file. Third, no record: the server is asked for size and name, a complete
	 * existing file is kept, and otherwise the file is deleted and a new .esfx file is allocated.
	 * saveDir must be set first.
	 */
	private void loadState() throws Exception {
		DownloadTask downTask = AppDb
				.getByUrl(context, url);

		if (downTask != null && !TextUtils.isEmpty(downTask.getSegmentsRecord())) {
			totalSize = downTask.getTotalSize();
			fileName = downTask.getFileName();
			file = new File(saveDir, fileName);

			if (file.exists()) {
				if (FileUtils.isFileComplete(file, totalSize) && downTask.getProgress() == 100) {
					status = 5;
				} else {
					Logger.logInfo("存在下载记录，也存在下载文件！");
					segments = parseSegments(downTask.getSegmentsRecord());
				}
			} else {

				fileName += ".esfx";
				file = new File(saveDir, fileName);
				allocateFile();
				segments = buildSegments(totalSize);
			}
		} else {
			String[] fileInfo = UrlInfoFetcher.fetchContentInfo(url);
			totalSize = Long.parseLong(fileInfo[0]);
			fileName = fileInfo[1];
			file = new File(saveDir, fileName);

			if (file.exists() && FileUtils.isFileComplete(file, totalSize)) {
				status = 5;
				AppDb.updateRecord(context, this);
			} else {
				file.delete();
				fileName += ".esfx";
				AppDb.updateRecord(context, this);
				file = new File(saveDir, fileName);
				allocateFile();
				segments = buildSegments(totalSize);
			}
		}
	}

	/**
	 * Checks free space, ensures the directory exists and pre-sizes the file to totalSize so
	 * segments can write at any offset. Mode rwd makes content writes reach the device
	 * synchronously.
	 */
	private void allocateFile() throws Exception {
		if (!FileUtils.hasEnoughSpace(totalSize)) { // 判断存储空间是否足够
			throw new Exception("存储空间不足!");
		}

		File dir = new File(saveDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		Logger.logInfo("初始化文件大小！ " + url);

		if (!file.exists()) {
			file.createNewFile();
		}
		RandomAccessFile raf = new RandomAccessFile(file, "rwd");
		raf.setLength(totalSize);
		raf.close();
	}

	/**
	 * Starts one thread per segment, then polls in a busy loop. About once per progressIntervalMs,
	 * it reports the figures from the previous interval, saves the segments, and recomputes speed
	 * and percent. Speed is the bytes gained since the loop began, divided by whole elapsed
	 * seconds, in KiB: 3145728 bytes after 3 s gives 1024. A failed segment or progress above 100
	 * aborts with an exception.
	 */
	private void downloadLoop() throws Exception {
		for (int i = 0; i < segments.size(); i++) {// 按照线程数开启线程
			new Thread(segments.get(i)).start();
		}

		long oldValue = sumDownloaded();
		lastReportTime = lastTickTime;// 统计速度
		loopStartTime = System.currentTimeMillis();
		while (!allSegmentsDone() && !isPaused()) {
			if (anySegmentFailed()) {
				throw new Exception("网络数据异常");
			}

			if (lastTickTime - lastReportTime > progressIntervalMs) {
				notifyProgress(totalSize, downloadedBytes, progressPercent, speed);

				saveSegments();

				lastReportTime = lastTickTime;
				elapsedSeconds = (lastTickTime - loopStartTime) / 1000;
				// Clamped to 1 so the speed division never divides by zero during the first
				// second.
				if (elapsedSeconds == 0) {
					elapsedSeconds = 1;
				}
				downloadedBytes = sumDownloaded();
				speed = (int) ((downloadedBytes - oldValue) / elapsedSeconds / 1024);// 转换成每秒的速度
				progressPercent = (int) (downloadedBytes * 100 / totalSize);// 计算进度

				if (progressPercent > 100) { /* 网络数据异常 */
					throw new Exception("网络数据异常");
				}
			}
			lastTickTime = System.currentTimeMillis();
		}

		downloadedBytes = sumDownloaded();
		progressPercent = (int) (downloadedBytes * 100 / totalSize);

		// The loop exits only when all segments are done or on a pause, so no pause here means a
		// finished download; status 5 makes run finalize it.
		if (!isPaused()) {
			fillPackName();
			status = 5;
		} else {
			speed = 0;
		}

		if (!anySegmentFailed()) { // 如果没有失败状态，说明退出是正常的。否则不重写记录
			saveSegments();
		}
	}

	@Override
	protected void notifyStart() {
		super.notifyStart();
		// 更新数据库的下载状态为开始下载
		AppDb.updateState(context, 2, url);
	}

	public void setProgress(int progress) {
		this.progressPercent = progress;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	@Override
	protected void notifyError(String message) {
		super.notifyError(message);
		// 更新数据库的下载状态为下载失败
		AppDb.updateState(context, 6, url);
	}

	@Override
	protected void notifyPause() {
		super.notifyPause();
		// 更新数据库的下载状态为下载暂停
		AppDb.updateState(context, 3, url);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	protected void notifyCancel() {
		super.notifyCancel();
		// 更新数据库的下载状态为等待下载
		AppDb.updateState(context, 4, url);
	}

	public void setDownloadedBytes(long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	/**
	 * createTask calls this once for each new task; it inserts the database record that later
	 * updates write to.
	 */
	public void recordStartTime() {
		startTime = System.currentTimeMillis();
		AppDb.save(context, this);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Only one run thread exists at a time; a second call while running only sets status 2 again.
	 */
	public void start() {
		status = 2;
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void setSegmentsRecord(String segmentsRecord) {
		this.segmentsRecord = segmentsRecord;
	}

	/**
	 * Used when no download slot is free; notifyCancel also stores status 4 in the database and
	 * sends onCancel to the listeners.
	 */
	public void markQueued() {
		status = 4;// 没有启动
		notifyCancel();
	}

	/**
	 * Keeps only the file-name part, using FileUtils.getFileName; an empty or null value is stored
	 * as given.
	 */
	public void setFileName(String fileName) {
		if (!TextUtils.isEmpty(fileName)) {
			this.fileName = FileUtils.getFileName(fileName);
		} else {
			this.fileName = fileName;
		}
	}

	/**
	 * Only sets status 3; downloadLoop sees it on its next poll, and run then sends notifyPause.
	 */
	public void pause() {
		status = 3;// 开始暂停
	}

	/**
	 * 设置存储路径，不传入文件名
	 */
	public void setSaveDir(String dirPath) {
		saveDir = dirPath;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Takes the parent of a full file path; an empty path leaves saveDir unchanged.
	 */
	public void setSaveDirPath(String path) {
		if (!TextUtils.isEmpty(path)) {
			// 注意，这里传入的是目标文件路径
			saveDir = FileUtils.getParentPath(path);
		}
	}

	public long getStartTime() {
		return startTime;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public String getIcon() {
		return icon;
	}

	public String getPack() {
		return pack;
	}

	public String getName() {

		return name;
	}

	public String getSegmentsRecord() {
		return segmentsRecord;
	}

	public int getProgress() {
		return progressPercent;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Falls back to saveDir/fileName before loadState creates the file, and returns null when
	 * neither is known.
	 */
	public String getFilePath() {
		return file != null ? file.getAbsolutePath() : saveDir != null ? saveDir + "/" + fileName
				: null;
	}

	public int getStatus() {
		return status;
	}

	public boolean isPaused() {
		return status == 3;
	}

	public int getSpeed() {
		return speed;
	}

	/**
	 * Deletes the database record and the listeners but leaves the status and the file as they
	 * are; DownloadManager.cancelTask pauses the task and deletes the file afterwards.
	 */
	public void removeTask() {
		AppDb.deleteByUrl(context, url);
		clearListeners();
	}

	/**
	 * Each stage checks the status left by the one before. A loadState failure sets 6 and skips
	 * the loop; a complete file found by loadState goes straight to finishing; a pause falls
	 * through to notifyPause. releaseThread always runs last, so start can launch a new thread
	 * afterwards.
	 */
	@Override
	public void run() {
		notifyStart();

		try {
			loadState();
		} catch (Exception e) {
			e.printStackTrace();
			status = 6;
			notifyError(e.getMessage());
		}

		if (status == 2) {
			try {
				downloadLoop();
			} catch (Exception e) {
				e.printStackTrace();
				status = 6;
				notifyError(e.getMessage());
			}
		}

		if (status == 5) {
			markCompleted();
			notifyComplete(file);

			AppConfigPrefs prefs = new AppConfigPrefs(context);
			String upgradeUrl = prefs.getBgUpgradeApkUrl();
			// The background upgrade package, identified by its URL in AppConfigPrefs, is not
			// installed here.
			if (!upgradeUrl.equals(url)) {
				AppUtils.installApk(context, file.getAbsolutePath());
			}
			Logger.logInfo(">>>下载完成!" + file.getAbsolutePath());
		}

		if (isPaused()) {
			notifyPause();
		}

		releaseThread();
		Logger.logInfo(">>>task thread is end!");
	}
}
