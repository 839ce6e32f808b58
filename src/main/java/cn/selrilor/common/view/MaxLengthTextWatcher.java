/*
 * Text watcher that keeps a CustomEditText's inner field within the widget's maxLength field. It
 * truncates overlong text, restores the cursor or clamps it to the new end, and shows a toast
 * through the widget's context.
 */
package cn.selrilor.common.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import cn.selrilor.common.util.ToastUtils;

/**
 * 监听输入限制长度
 */ 
class MaxLengthTextWatcher implements TextWatcher {

    MaxLengthTextWatcher(CustomEditText customEditText) {
        this.editText = customEditText;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = this.editText.editText.getText();
        int length = editable.length();
        // maxLength is read on every change, so a new value on the CustomEditText applies from the
        // next edit; e.g. 8 characters with maxLength 5 keeps the first 5.
        if (length > editText.maxLength) {
            int selectEndIndex = Selection.getSelectionEnd(editable);
            String string = editable.toString();
            // 截取新字符串
            String newString = string.substring(0, editText.maxLength);
            // Replacing the text re-enters this method, but the length is now equal to the limit,
            // so no further cut happens.
            this.editText.editText.setText(newString);
            editable = this.editText.editText.getText();
            // 新字符串的长度
            int newLength = editable.length();
            // 旧光标位置超过字符串长度
            if (selectEndIndex > newLength) {
                selectEndIndex = editable.length();
            }
            // 设置新光标所在的位置
            Selection.setSelection(editable, selectEndIndex);
            ToastUtils.showToast(this.editText.context, "输入的字符超过" + editText.maxLength+"个了");
        }
    }

    final CustomEditText editText;
}
