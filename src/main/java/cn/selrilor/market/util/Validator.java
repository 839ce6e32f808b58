/*
 * Input checks for account forms: regex checks for username and password, and length checks for
 * phone number and SMS code. Null or empty input fails every check.
 */
package cn.selrilor.market.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 各种数据验证的方法汇总<br>
 */
public class Validator {

    public static boolean isValidUsername(String input) {
        if (TextUtils.isEmpty(input))
            return false;

        // 用户名:字母开头,5到15位字母或数字
        String reg = "^[a-zA-Z][a-zA-Z0-9]{4,14}$";

        // With ^ and $ anchors, find() must match the whole string. For example, "a1234" passes,
        // "1abcd" fails on its first character, and "abcd" is too short.
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(input);
        return m.find();
    }

    /**
     * 验证密码的合法性<br>
     *
     */
    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password))
            return false;

        // 密码:6到15位字母或数字
        String reg = "^[a-zA-Z0-9]{6,15}$";

        // For example, "abc123" passes, while "abc12" is too short and "abc_123" fails on the
        // underscore.
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(password);
        return m.find();
    }

    /**
     * 移动手机的验证<br>
     */
    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return false;

        // Only the length is checked, so any 11 characters pass.
        if (phone.length() != 11)
            return false;

        return true;
    }

    /**
     * 短信验证码的验证<br>
     */
    public static boolean isValidSmsCode(String smsVCode) {
        if (TextUtils.isEmpty(smsVCode))
            return false;

        // Only the length is checked, so any 6 characters pass.
        if (smsVCode.length() != 6)
            return false;

        return true;
    }

}
