/*
 * Toggles the new-password field between masked and plain text. The selected state of the field's
 * right image serves as the flag that the password is currently shown.
 */
package cn.selrilor.market.ui.usercenter;

import android.text.InputType;
import android.view.View;

class PasswordVisibilityToggleListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    PasswordVisibilityToggleListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.newPwdEdit.getRightImage().isSelected()) {
            // Selected means the text is currently shown, so this branch clears the flag and masks
            // the text again.
            activity.newPwdEdit.getRightImage().setSelected(false);
            activity.newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // After each input type change the cursor is placed back at the end of the text, so
            // typing continues from there.
            activity.newPwdEdit.setSelection(activity.newPwdEdit.getText().length());
        } else {
            activity.newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            activity.newPwdEdit.setSelection(activity.newPwdEdit.getText().length());
            activity.newPwdEdit.getRightImage().setSelected(true);
        }
    }
}
