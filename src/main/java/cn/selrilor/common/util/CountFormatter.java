/*
 * Shortens a count to plain digits below 9999, to 万 up to 99999999 and to 亿 above, with one
 * decimal only in the lowest band of each unit.
 */
package cn.selrilor.common.util;

import java.text.DecimalFormat;

/**
 * 数字格式工具
 */
public class CountFormatter {
	
	/**
	 * 格式4位数为万为单位, 8位数以上为亿为单位
	 * @param count 数量
	 * @return
	 */
	public static String formatCount(long count){
		DecimalFormat df = new DecimalFormat("#.0");
		String numStr = "";
		if (count < 9999) {
			numStr = count + "";
		} else if (count < 99999) {
			numStr = df.format(count / 10000f) + "万";
		} else if (count < 99999999) {
			numStr = (count / 10000) + "万";
		} else if (count < 999999999) {
			numStr = df.format(count / 100000000f) + "亿";
		} else {
			numStr = (count / 10000 / 10000) + "亿";
		}
		// Drops a ".0", so 20000 gives "2.0万" and then "2万", while 12345 stays "1.2万".
		return numStr.replaceAll("\\.0", "");
	}

}
