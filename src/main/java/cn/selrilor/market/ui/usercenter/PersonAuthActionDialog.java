/*
 * State page for the authentication screen; it stores the activity before view setup so that
 * reload can reach it.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Context;

import cn.selrilor.market.ui.base.BaseStatePage;

class PersonAuthActionDialog extends BaseStatePage {
    final PersonAuthInformationActivity activity;

    public PersonAuthActionDialog(PersonAuthInformationActivity activity, Context context, int resId) {
        super(context, resId);
        this.activity = activity;
        // Runs after the field is assigned, so activity is already set when view setup starts.
        initView();
    }

    @Override
    public void reload() {
        // Reloading only loads the authentication status again.
        activity.loadAuthStatus();
    }
}
