/*
 * Click handler that closes the photo dialog without taking or picking a photo.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class PersonalDismissListener implements View.OnClickListener {
    final PersonalActivity activity;

    PersonalDismissListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.takePhotoDialog.dismiss();
    }
}
