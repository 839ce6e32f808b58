/*
 * Checks strings against regular expressions. Null or empty input and an invalid pattern both give
 * false, because any exception is swallowed.
 */
package cn.selrilor.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 通用格式匹配工具
 */
public class RegexUtils {
	
	/**
	 * 判断手机号码是否合法
	 * @param phone
	 * @return
	 */
	public static boolean isValidPhone(String phone) {
		// Eleven digits: 1, then 3 to 9, then nine more, so "15000000000" matches.
		return matchesRegex(phone, "^[1][3-9][0-9]{9}$");    //验证手机号
	}

	/**
	 * 是否匹配给定格式
	 */
	public static boolean matchesRegex(String msg, String regexPattern) {
		try {
			if (!TextUtils.isEmpty(msg)) {
				Pattern pattern = Pattern.compile(regexPattern);
				return pattern.matcher(msg).matches();
			}
		} catch (Exception e) {
		}
		return false;
	}
	
}
