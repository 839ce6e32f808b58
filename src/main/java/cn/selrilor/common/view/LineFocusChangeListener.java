/*
 * Focus listener for a LineEditText that colours its underline view, orange_ff7741 on gaining
 * focus and gray_e5e5e5 on losing it, then forwards the same event to the widget's own
 * focusListener.
 */
package cn.selrilor.common.view;

import android.view.View;

import cn.selrilor.market.R;

/**
 * 输入框获取焦点后的监听。改变下划线的颜色
 */
class LineFocusChangeListener implements View.OnFocusChangeListener {

    LineFocusChangeListener(LineEditText lineEditText) {
        this.lineEditText = lineEditText;
    }

    // 获取焦点，设置下划线的颜色
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) { // 获取到焦点
            lineEditText.lineView.setBackgroundColor(lineEditText.getResources().getColor(R.color.orange_ff7741));
        } else { // 失去焦点
            lineEditText.lineView.setBackgroundColor(lineEditText.getResources().getColor(R.color.gray_e5e5e5));
        }
        // The colour is set before forwarding, so an outside listener already sees the new
        // underline; with no focusListener set, only the recolouring happens.
        if (lineEditText.focusListener != null)
            lineEditText.focusListener.onFocusChange(v, hasFocus);

    }

    final LineEditText lineEditText;
    
}
