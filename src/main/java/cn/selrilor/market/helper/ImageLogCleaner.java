/*
 * Prunes the app's cached image directory using img.log, kept beside the images, where each line
 * is name_timestamp. cleanOldImages reads the log, takes its newest timestamp as the reference
 * time, adds files the log lacks with their last-modified time, and deletes each entry more than
 * 48 hours older than the reference. It then rewrites the log with the entries that remain.
 * readLogFile and writeLogFile are the parsing and writing halves of that line format.
 */
package cn.selrilor.market.helper;

import android.content.Context;

import cn.selrilor.common.core.storage.StorageUtils;
import cn.selrilor.common.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ImageLogCleaner {
	
	public static final String TAG = ImageLogCleaner.class.getSimpleName();

	/**
	 * 根据前一次运行生成的的日志文件找到最新下载的可能性最大的文件的时间
	 * @param imgData 包换了图片文件名和文件生成时间 内容
	 */
	private long findLatestTimestamp(Map<String, Long> imgData, long time){
		Set<String> keys = imgData.keySet();
		// The time argument is the starting floor; a start of 0 is replaced by the first value
		// seen, so an empty map with start 0 yields 0.
		long timestamp=time;
		for (String key : keys) {
			long t = imgData.get(key);
			if(timestamp==0||t>timestamp){
				timestamp = t;
			}
		}
		return timestamp;
	}

	/**
	 * 读取文件内容
	 */
	public Map<String, Long> readLogFile(File imgLog) {
		FileReader fr = null;
		BufferedReader br = null;
		Map<String, Long> imgData = new HashMap<String, Long>();
		try {
			fr = new FileReader(imgLog);
			br = new BufferedReader(fr);
			long timestamp = 0;
			for (String line; (line = br.readLine()) != null;) {
				// A name that itself contains an underscore splits into more than two parts, and
				// that line is dropped.
				String[] imgStr = line.split("_");
				if(imgStr!=null&&imgStr.length==2){
					// A non-numeric time throws here; the catch below then stops reading and the
					// map parsed so far is returned.
					long time = Long.valueOf(imgStr[1]);
					if(timestamp==0||time>timestamp){
						timestamp = time;
					}
					imgData.put(imgStr[0], time);
				}
			}
		} catch (Exception e) {
			Logger.logError(e.getClass(), e.getMessage());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Logger.logError(e.getClass(), e.getMessage());
				}
			}
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					Logger.logError(e.getClass(), e.getMessage());
				}
			}
		}
		return imgData;
	}

	/**
	 * 删除已经过期的图片文件
	 */
	public void cleanOldImages(Context context) {
		String dirPath = StorageUtils.getStorageDir(context, false, "/edgapp/img").getAbsolutePath();
		String imgLogName = dirPath + "/" + "img.log";
		File imgLog = new File(imgLogName);
		if (imgLog.exists()) {
			// 读取日志文件
			Map<String, Long> imgData = readLogFile(imgLog);
			Logger.logInfo("读取日志文件");
			// 记录时间，类型一般是最大的创建时间
			long latestTimestamp = findLatestTimestamp(imgData, 0);
			// 如果最大记录时间是0则没有任何数据需要更新
			if (latestTimestamp != 0) {
				File dir = new File(dirPath);
				File[] itemList = dir.listFiles();
				for (File item : itemList) {
					String name = item.getName();
					if (item.isFile()) {
						// Files on disk that the log lacks are added with their modification time
						// so they age out too; the log file itself is left out.
						if (!imgData.containsKey(name) && !name.equals("img.log"))
							imgData.put(name, item.lastModified());
					}
				}
				// Looping over a copy lets entries be removed from imgData during the sweep
				// without a ConcurrentModificationException.
				Map<String, Long> imgDataCopy = new HashMap<String, Long>(
						imgData);
				// 盘点图片，删除陈旧图片。
				Set<String> keys = imgDataCopy.keySet();
				for (String key : keys) {
					long t = imgDataCopy.get(key);
					// 超过48小时的图片
					if ((latestTimestamp - t) > 172800000L) {
						// 172800000 ms is 48 × 3600 × 1000; with a reference of 200000000, an
						// entry at 27000000 is past it (difference 173000000) and deleted, while
						// one at 28000000 (difference 172000000) stays.
						File old = new File(dirPath + "/" + key);
							if(old.exists()){
								boolean result = old.delete();
								Logger.logInfo(TAG+" 删除文件 ："+ old.getName() +"   结果 ："+result);
								// Entries are removed only after a delete attempt, so an entry
								// whose file is already gone stays in the log.
								imgData.remove(key);
							}
					}
				}
				// The whole log is replaced by imgData, which now also holds the newly seen files
				// that were not deleted.
				writeLogFile(imgLog, imgData);
				imgDataCopy.clear();
			}
			imgData.clear();
		}
	}

	/**
	 * 将内容写入文件
	 */
	public void writeLogFile(File imgLog, Map<String, Long> imgData){
		FileWriter fw = null;
		try {
			// Passing false truncates the file; lines end in CRLF, which readLine accepts when the
			// log is read back.
			fw = new FileWriter(imgLog, false);
			for (String _key : imgData.keySet()) {
				fw.append(_key + "_" + imgData.get(_key)).append("\r\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
