/*
 * Keeps response text in files under a cache directory, one file per request URL plus its
 * serialized parameters. save and load derive the file name from that same key, so a load finds
 * what a save with the same URL and parameters wrote. load also deletes files older than a given
 * expiry. I/O errors are printed and swallowed, so callers get null from load instead of an
 * exception.
 */
package cn.selrilor.common.http;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import cn.selrilor.common.util.EncryptUtil;
import cn.selrilor.common.util.Logger;

public class FileCache {

	private static String readFile(File file) {
		String info = null;
		if (file.exists()) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(file));
				StringBuilder sb = new StringBuilder();
				String line = null;
				// Lines are appended without separators, so line breaks are dropped; a missing
				// file or a read error yields null.
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				info = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return info;
	}

	private static String toCacheFileName(String url) {
		String strName = url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+",
				"+");
		return EncryptUtil.encrypt(strName);
	}

	public static String load(String cacheDir, String url,RequestParams params,long cacheExpiry) {
		String info = null;
		String cacheUrl = url+params.toString();
		File f = new File(cacheDir, toCacheFileName(cacheUrl));
		if (f.exists() && f.isFile()) {
			//缓存时间
			long cacheTime = System.currentTimeMillis() - f.lastModified();
			Logger.logInfoJoined("读取缓存数据,缓存了:",String.valueOf(cacheTime/(60*1000)),"分钟");
			// -1 disables the age check; otherwise, e.g. expiry 60000 ms with a file aged 90000 ms
			// deletes the file and returns null.
			if(cacheExpiry!=-1&&cacheTime>cacheExpiry){
				//如果限定了缓存时间,且当前缓存时间已过,则删除缓存文件
				f.delete();
			}else{
				info = readFile(f);
			}
		}
		return info;
	}

	private static void writeFile(File f, String info) {


		BufferedWriter bw = null;
		try {
			// FileWriter without append truncates the file, so each save replaces the earlier
			// contents.
			bw = new BufferedWriter(new FileWriter(f), 1024);
			bw.write(info);
		} catch (IOException e) {
			Logger.logWarning("write " + f.getAbsolutePath() + " data failed!");
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.flush();
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static void save(String cacheDir, String info, String url,
			 RequestParams params) {
		String cacheUrl = url+params.toString();
				
		File fDir = new File(cacheDir);
		if (!fDir.exists()) {
			fDir.mkdirs();
		}

		File f = new File(fDir, toCacheFileName(cacheUrl));
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Logger.logInfo("缓存网络请求数据");
		writeFile(f, info);
	}
}
