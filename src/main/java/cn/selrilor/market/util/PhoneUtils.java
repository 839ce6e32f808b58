/*
 * Both methods return StringUtils.maskString with bounds 3 and 7; formatMobile only forwards to
 * maskPhone.
 */
package cn.selrilor.market.util;

/**
 * Phone numbers shown to the user with the middle digits hidden, e.g. "138****5678".
 */
public class PhoneUtils {

    public static String maskPhone(String phone) {
        return StringUtils.maskString(phone, 3, 7);
    }

    public static String formatMobile(String mobile) {
        return maskPhone(mobile);
    }
}
