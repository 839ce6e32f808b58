/*
 * Probes a download URL over HTTP to learn its byte length and file name before downloading
 * starts.
 */
package cn.selrilor.common.download;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlInfoFetcher {
	/**
	 * Takes everything after the last slash: a URL ending in /files/app.apk gives app.apk, and any
	 * query string is kept.
	 */
	public static String getFileNameFromUrl(String url) {
		return url.substring(url.lastIndexOf("/") + 1, url.length());
	}

	/**
	 * Returns the length as a decimal string, then the file name. Any status other than 200, or a
	 * missing or zero Content-Length, throws. The name comes from getURL after the response, so it
	 * reflects the final address when redirects were followed.
	 */
	public static String[] fetchContentInfo(String path) throws IOException {
		String responseFlag = "";
		URL httpurl = new URL(path);

		String[] fileInfo = new String[2];

		HttpURLConnection conn = (HttpURLConnection) httpurl.openConnection();
		conn.setConnectTimeout(10000);
		conn.setRequestMethod("GET");
		int code = conn.getResponseCode();
		if (code == 200) {
			responseFlag = "";
		} else {
			responseFlag = "网络错误代码" + code;
		}

		if (!TextUtils.isEmpty(responseFlag)) {
			throw new RuntimeException(responseFlag);
		}

		int length = conn.getContentLength();
		if (length > 0) {
			fileInfo[0] = length + "";
		} else {
			throw new RuntimeException("数据获取失败");
		}

		fileInfo[1] = getFileNameFromUrl(conn.getURL().toString());
		conn.disconnect();
		return fileInfo;
	}

}
