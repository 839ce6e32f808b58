/*
 * Chooses a root directory, either external storage when it is mounted and allowed or the app
 * cache, and makes sure the requested sub-directory exists under it.
 */
package cn.selrilor.common.core.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储目录工具类
 */
public class StorageUtils {

	/**
	 * 获取存储目录，不存在时创建。
	 * 
	 * @param internalOnly
	 *            true 时只用应用的缓存目录；false 时 SD 卡可用就用 SD 卡根目录，否则用应用的缓存目录
	 * @param subPath
	 *            目录下的子路径，例如 "/edgapp/img"
	 */
	public static File getStorageDir(Context context, boolean internalOnly, String subPath) {
		File root;
		if (!internalOnly && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory();
		} else {
			root = context.getCacheDir();
		}
		// A subPath starting with "/" still resolves under root, because File(parent, child) joins
		// the two.
		File dir = new File(root, subPath);
		if (!dir.exists()) {
			// The directory is returned whether or not mkdirs succeeded.
			dir.mkdirs();
		}
		return dir;
	}
}
