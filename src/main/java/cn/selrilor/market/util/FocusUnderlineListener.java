/*
 * Focus listener that recolours the underline background of the input's parent: orange while the
 * input has focus, gray otherwise. The parent must be a ViewGroup, because it is cast without a
 * check.
 */
package cn.selrilor.market.util;

import android.view.View;
import android.view.ViewGroup;

import cn.selrilor.market.R;

/**
 * 输入框焦点事件绑定类
 *
 */
public class FocusUnderlineListener implements View.OnFocusChangeListener {

    public FocusUnderlineListener() {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        ViewGroup viewParent = (ViewGroup) view.getParent();
        if (hasFocus) {
            viewParent.setBackgroundResource(R.drawable.bg_underline_orange);
        } else {
            viewParent.setBackgroundResource(R.drawable.bg_underline_gray);
        }
    }
}
