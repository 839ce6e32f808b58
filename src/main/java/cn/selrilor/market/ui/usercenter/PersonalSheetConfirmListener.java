/*
 * Click handler that starts taking an avatar photo through the activity's avatar helper, then
 * closes the photo dialog.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class PersonalSheetConfirmListener implements View.OnClickListener {
    final PersonalActivity activity;

    PersonalSheetConfirmListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.avatarHelper.takePhoto();
        activity.takePhotoDialog.dismiss();
    }
}
