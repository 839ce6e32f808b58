/*
 * Handles a tap on the secret question row of the account safety screen, opening
 * SecretQuestionActivity with the given extras unless the row shows that questions are already
 * set.
 */
package cn.selrilor.market.ui.usercenter;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;

/**
 * 账户安全-密保问题点击listener
 * 
 */
class AccountSafeSecretClickListener implements View.OnClickListener {

    final AccountSafeActivity activity;
    private final Bundle extras;

    AccountSafeSecretClickListener(AccountSafeActivity activity, Bundle extras) {
        super();
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void onClick(View v) {
        // The visible hint on the row at index 2 is the only sign used here that questions exist;
        // isShown also needs every ancestor view to be visible.
        if (activity.menuAdapter.getItemView(2).findViewById(R.id.tv_hint).isShown()) {
            ToastUtils.showToast(activity, "已设置密保，无法修改");
        } else {
            ActivityLauncher.startContextActivity(activity, SecretQuestionActivity.class, extras);
        }
    }
}
