/*
 * Static file helpers: name and parent-path extraction by the last '/', chmod through a shell
 * process, external storage checks, a free-space check, a download completeness check and M/G size
 * formatting.
 */
package cn.selrilor.common.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtils {

	/** 
     * 从url中解析文件名
	 */
	public static String getFileName(String uri){  
        // With no '/', lastIndexOf is -1 and the whole string is returned.
        return uri.substring(uri.lastIndexOf("/")+1, uri.length());  
    }  
  
	/**
	 * 给文件设置权限
	 */
    public static void chmod(String permission, String path) 
    {
      try {
    	  String command = "chmod " + permission + " " + path;
    	  Runtime runtime = Runtime.getRuntime();
    	        // Errors while starting the process are only printed, and the call does not wait
    	        // for chmod to finish.
    	        runtime.exec(command);
      } catch (IOException e) {
    	  e.printStackTrace();
      }
    }

    /**
     * 判断手机sd卡是否可用
     * @return
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 返回是否有足够的空间存储文件
     * @param fileSize  文件大小
     * @return
     */
    public static boolean hasEnoughSpace(long fileSize) {
        File dataFile = Environment.getDataDirectory();
        File sdcardFile = null;

        // Free space is measured on external storage when it is mounted and on the data directory
        // otherwise.
        if (isSdCardMounted()) {
            sdcardFile = Environment.getExternalStorageDirectory();
        } else {
            sdcardFile = dataFile;
        }

        StatFs fs = new StatFs(sdcardFile.getPath());
        long blockSize = fs.getBlockSize();
        long blocks = fs.getAvailableBlocks();

        // Available blocks times block size gives the free bytes.
        long availableSpare = blocks * blockSize;

        if (availableSpare >= fileSize) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查文件是否下载完整
     * @param file
     * @param size
     * @return
     */
    public static boolean isFileComplete(File file, long size) {
        long length = (file != null && file.exists()) ? file.length() : 0;

        // Parsed as (length != 0 && length == size) || size == 0, so an expected size of 0 always
        // counts as complete, even for a missing file.
        return length != 0 && length == size || size == 0;
    }
    
	/**
	 * 格式化文件大小
	 * @param fileS
	 * @return
	 */
	public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#0.0");
        String fileSizeString = "0M";
        // Zero stays "0M". Anything below 1073741824 bytes is shown in M, e.g. 1572864 gives
        // "1.5M", and larger values are shown in G.
        if ( fileS != 0 ){
            if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "M";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "G";
            }
        }
        return fileSizeString;
    }
	
	/**
	 * 获取文件的父目录
	 * @param filePath
	 * @return
	 */
	public static String getParentPath(String filePath) {
		int index = filePath.lastIndexOf("/");
		// A path without '/' gives index -1, and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		return filePath.substring(0, index);
	}

}
