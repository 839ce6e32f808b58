/*
 * Text watcher that caps a LineEditText's inner field at maxLength characters. On each change it
 * cuts the text to the first maxLength characters, puts the cursor back where it was or at the new
 * end, and shows a toast that names the limit.
 */
package cn.selrilor.common.view;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import cn.selrilor.common.util.ToastUtils;

/**
 * 监听输入限制长度
 */
class LineMaxLengthWatcher implements TextWatcher {

    private int maxLength;
    
    public LineMaxLengthWatcher(LineEditText lineEditText, int maxLength) {
        this.lineEditText = lineEditText;
        this.maxLength = maxLength;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 输入文本之后调用
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // 输入文本前调用
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 输入文本中调用。
        Editable editable = lineEditText.editText.getText();
        int len = editable.length();
        // Acts only when the text is over the limit; e.g. maxLength 10 and a paste giving 13
        // characters keeps the first 10.
        if (len > maxLength) {
            // Read before setText, which moves the cursor, so the old position can be restored
            // afterwards.
            int selEndIndex = Selection.getSelectionEnd(editable); // 编辑前的光标位置
            String str = editable.toString();
            // 截取新字符串
            String newStr = str.substring(0,maxLength);
            // setText triggers this watcher again, but the new length equals maxLength, so the
            // second pass does nothing.
            lineEditText.editText.setText(newStr);
            editable = lineEditText.editText.getText();
            // 新字符串的长度
            int newLen = editable.length();
            // 旧光标位置超过字符串长度
            if (selEndIndex > newLen)
            {
                // Clamps the old cursor to the shortened text; e.g. a cursor at 13 with a limit of
                // 10 moves to 10.
                selEndIndex = editable.length();
            }
            // 设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
            
            ToastUtils.showToast(lineEditText.getContext(), "输入的字符超过"+maxLength+"个了");
        }
    }

    final LineEditText lineEditText;
    
}
