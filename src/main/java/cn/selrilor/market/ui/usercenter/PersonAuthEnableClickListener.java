/*
 * Click handler that enables the authentication screen's submit button and does nothing else.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class PersonAuthEnableClickListener implements View.OnClickListener {
    final PersonAuthInformationActivity activity;

    PersonAuthEnableClickListener(PersonAuthInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.btnSubmit.setEnabled(true);
    }
}
