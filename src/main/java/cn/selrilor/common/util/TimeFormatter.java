/*
 * Formats a time given in seconds, multiplied by 1000 for Date, with the given pattern in the
 * default locale and time zone.
 */
package cn.selrilor.common.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳到日期格式工具类
 */
public class TimeFormatter {

	@SuppressLint("SimpleDateFormat")
	public static String formatTime(long time, String format) {
		return new SimpleDateFormat(format).format(new Date(time * 1000));
	}

}
