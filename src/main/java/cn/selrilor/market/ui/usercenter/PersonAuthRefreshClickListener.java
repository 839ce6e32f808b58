/*
 * Click handler that calls validateInput on the authentication activity; any follow-up depends on
 * that method.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class PersonAuthRefreshClickListener implements View.OnClickListener {
    final PersonAuthInformationActivity activity;

    PersonAuthRefreshClickListener(PersonAuthInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.validateInput();
    }
}
