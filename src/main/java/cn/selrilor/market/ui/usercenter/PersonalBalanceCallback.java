/*
 * Refresh listener that rewrites the Lebi balance label on the personal screen from the session
 * user's gold, using the lebi_balance_label2 format.
 */
package cn.selrilor.market.ui.usercenter;

import cn.selrilor.market.R;
import cn.selrilor.market.ui.usercenter.lebi.TaskRefreshListener;

class PersonalBalanceCallback implements TaskRefreshListener {
    final PersonalActivity activity;

    PersonalBalanceCallback(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The gold value is turned into text by string concatenation before formatting.
        activity.formatBalanceText(activity.lebiBalanceView, R.string.lebi_balance_label2, activity.userSession.getUser().getGold() + "");
    }
}
