/*
 * Small string helpers: masking a range of characters, and letter and digit tests limited to
 * ASCII.
 */
package cn.selrilor.market.util;

import android.text.TextUtils;

public class StringUtils {

    /**
     * Replaces the characters from start inclusive to end exclusive with '*'. For example,
     * "13812345678" with 3 and 7 gives "138****5678". Bounds outside the string just mask fewer
     * characters. Null or empty input is returned unchanged.
     */
    public static String maskString(String str, int start, int end) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i >= start && i < end) {
                sb.append("*");
            } else {
                sb.append(str.charAt(i));
            }
        }

        return sb.toString();
    }

    /**
     * 指定的字符是否是ASCII码的字符-字母和数字<br>
     */
    public static boolean isLetterOrDigit(int c) {
        return (isLetter(c) || isDigit(c));
    }

    /**
     * 指定的字符是否是ASCII码的字符-字母<br>
     */
    public static boolean isLetter(int c) {
        // Accented or full-width letters return false.
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * 指定的字符是否是ASCII码的字符-数字<br>
     */
    public static boolean isDigit(int c) {
        return (c >= '0' && c <= '9');
    }

}
