/*
 * Toggles the registration password field between masked and plain text. The selected state of the
 * field's right image serves as the flag that the password is currently shown.
 */
package cn.selrilor.market.ui.usercenter;

import android.text.InputType;
import android.view.View;

class RegisterPasswordToggleListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterPasswordToggleListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.passwordEdit.getRightImage().isSelected()) {
            // Selected means the text is currently shown, so this branch clears the flag and masks
            // the text again.
            activity.passwordEdit.getRightImage().setSelected(false);
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // After each input type change the cursor is placed back at the end of the text, so
            // typing continues from there.
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().length());
        } else {
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().length());
            activity.passwordEdit.getRightImage().setSelected(true);
        }
    }
}
