/*
 * Static wrappers around android.util.Log that log only while enabled is true, under fixed tags, a
 * given tag or the caller's simple class name.
 */
package cn.selrilor.common.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 信息输出工具类
 */
public class Logger {

	/**
	 * While false, every method returns without logging.
	 */
	private static boolean enabled = false;

	/**
	 * 打印错误信息
	 * @param classObj
	 * @param msg
	 */
	public static void logError(Class<?> classObj, String msg) {
		if (enabled) {
			// A null msg is turned into "null" by concatenation, and an empty one is logged as
			// empty.
			Log.e(classObj.getSimpleName(), TextUtils.isEmpty(msg) ? msg + "" : msg);
		}
	}

	/**
	 * 打印显示信息
	 */
	public static void logInfo(String msg) {
		if (enabled) {
			Log.i("edg", TextUtils.isEmpty(msg) ? msg + "" : msg);
		}
	}

	/**
	 * 打印带名称的显示信息
	 */
	public static void logInfoWithTag(String tag, String msg) {
		if (enabled) {
			Log.i(tag, TextUtils.isEmpty(msg) ? msg + "" : msg);
		}
	}
	
	/**
	 * 打印一组信息（自动拼接）
	 */
	public static void logInfoJoined(String... msgs) {
		if (!enabled || msgs == null || msgs.length <= 0) {
			return;
		}
		
		String msg = null;
		if (msgs.length > 1) {
			StringBuilder builder = new StringBuilder();
			// A null element is appended as "null", so joined text is never null.
			for (String string : msgs) {
				builder.append(string);
			}
			msg = builder.toString();
			builder.reverse(); 
		} else {
			msg = msgs[0];
		}
		
		// Unlike the other methods, empty text is skipped here instead of being logged.
		if (!TextUtils.isEmpty(msg)) {
			Log.i("edg", msg);
		}
	}
	

	/**
	 * 打印错误信息
	 */
	public static void logErrorMessage(String msg) {
		if (enabled) {
			Log.e("error", TextUtils.isEmpty(msg) ? msg + "" : msg);
		}
	}

	/**
	 * 打印警告信息
	 */
	public static void logWarning(String msg) {
		if (enabled) {
			Log.w("edg", TextUtils.isEmpty(msg) ? msg + "" : msg);
		}
	}

}
