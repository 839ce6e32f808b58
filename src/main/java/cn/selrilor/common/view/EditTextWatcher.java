/*
 * Keeps a CustomEditText's delete button in step with its text: after every edit, afterTextChanged
 * shows the button or sets it GONE, using the owner's inner editText, its deleteEnabled flag and
 * the view's enabled state.
 */
package cn.selrilor.common.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入变化时显示或隐藏删除按钮
 */
class EditTextWatcher implements TextWatcher {

    EditTextWatcher(CustomEditText customEditText) {
        this.editText = customEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Same rule as onFocusChange: the button shows only while the input has focus, holds text,
     * and delete is enabled on an enabled view.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (editText.editText.hasFocus() && s.length() > 0 && editText.deleteEnabled && editText.isEnabled()) {
            editText.deleteButton.setVisibility(View.VISIBLE);
        } else {
            editText.deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * The owning view; its editText and deleteButton fields are read on every edit.
     */
    final CustomEditText editText;
}
