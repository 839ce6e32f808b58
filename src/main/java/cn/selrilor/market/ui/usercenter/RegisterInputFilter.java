/*
 * Input filter for registration fields that admits only letters and digits, judged by
 * StringUtils.isLetterOrDigit.
 */
package cn.selrilor.market.ui.usercenter;

import android.text.InputFilter;
import android.text.Spanned;

import cn.selrilor.market.util.StringUtils;

class RegisterInputFilter implements InputFilter {

    final RegisterActivity activity;

    RegisterInputFilter(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // One failing character drops the whole inserted range by returning "", and null keeps it;
        // typing "a-b" at once inserts nothing.
        for (int i = start; i < end; i++) {
            if (!StringUtils.isLetterOrDigit(source.charAt(i))) {
                return "";
            }
        }
        return null;
    }
}
