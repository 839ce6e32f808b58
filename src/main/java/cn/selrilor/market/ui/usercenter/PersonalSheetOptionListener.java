/*
 * Click handler that starts picking an existing photo through the activity's avatar helper, then
 * closes the photo dialog.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class PersonalSheetOptionListener implements View.OnClickListener {
    final PersonalActivity activity;

    PersonalSheetOptionListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.avatarHelper.pickPhoto();
        activity.takePhotoDialog.dismiss();
    }
}
