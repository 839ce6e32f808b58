/*
 * Click listener that empties the inner text field of the CustomEditText it was built with by
 * setting that field's text to an empty string.
 */
package cn.selrilor.common.view;

import android.view.View;

/**
 * 清除输入框中文字的点击监听
 */
class ClearTextClickListener implements View.OnClickListener {

    ClearTextClickListener(CustomEditText customEditText) {
        this.editText = customEditText;
    }

    @Override
    public void onClick(View v) {
        editText.editText.setText("");
    }
    
    final CustomEditText editText;

}
