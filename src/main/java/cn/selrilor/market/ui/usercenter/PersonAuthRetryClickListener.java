/*
 * Click handler that calls submitAuthInfo on the authentication activity and holds nothing but the
 * activity.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

class PersonAuthRetryClickListener implements View.OnClickListener {
    final PersonAuthInformationActivity activity;

    PersonAuthRetryClickListener(PersonAuthInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitAuthInfo();
    }
}
