/*
 * Click handler that opens the in-app web view on the recharge URL from the stored init config.
 */
package cn.selrilor.market.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.store.GlobalDataStore;
import cn.selrilor.market.ui.WebviewActivity;

/**
 * 跳转到充值<br>
 */
class RechargeClickListener implements View.OnClickListener {
    private final Context context;

    RechargeClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Read at click time. DialogUtils.showRechargeHint checks the config and this URL before
        // showing the dialog.
        String rechargeUrl = GlobalDataStore.getInstance().getInitConfig().getConfig().getRechargeurl();

        Bundle bundle = new Bundle();
        // Extras passed to WebviewActivity: type 2, title bar hidden, the recharge string as
        // title, and the URL.
        bundle.putInt("webviewType", 2);
        bundle.putBoolean("hideTitle", true);
        bundle.putString("title", context.getResources().getString(R.string.recharge));
        bundle.putString("otherUrl", rechargeUrl);
        // The stored context is cast to Activity, so it has to be one.
        ActivityLauncher.startActivityWithExtras(((Activity) context), WebviewActivity.class, bundle);
    }
}
