/*
 * Input filter for the change-password field that admits only letters and digits, judged by
 * StringUtils.isLetterOrDigit.
 */
package cn.selrilor.market.ui.usercenter;

import android.text.InputFilter;
import android.text.Spanned;

import cn.selrilor.market.util.StringUtils;

class PasswordInputFilter implements InputFilter {
    final ModifyPasswordActivity activity;

    PasswordInputFilter(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // If any character in the inserted range fails, the whole insertion is dropped by
        // returning "", and returning null keeps it as typed. For example, pasting "ab_1" inserts
        // nothing.
        for (int i = start; i < end; i++) {
            if (!StringUtils.isLetterOrDigit(source.charAt(i))) {
                return "";
            }
        }
        return null;
    }
}
