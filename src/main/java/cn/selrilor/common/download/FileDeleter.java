/*
 * Runnable that deletes the file at path only when deleteFile is true and path is not null. A
 * missing file is skipped, and the delete result is logged.
 */
package cn.selrilor.common.download;

import cn.selrilor.common.util.Logger;

import java.io.File;

/**
 * 按需删除文件的任务
 * 
 */
class FileDeleter implements Runnable {

	final DownloadManager manager;
	
	/** 是否删除文件 */
	private final boolean deleteFile;
	
	/** 文件存放路径 */
	private final String path;

	FileDeleter(DownloadManager manager, boolean deleteFile, String path) {
		this.manager = manager;
		this.deleteFile = deleteFile;
		this.path = path;
	}

	@Override
	public void run() {
		if (deleteFile && path!=null) {
			File file = new File(path);
			if (file.exists()) {
				boolean res = file.delete();
				Logger.logInfo("删除文件："+path+",结果："+res);
			}
		}
	}
}
