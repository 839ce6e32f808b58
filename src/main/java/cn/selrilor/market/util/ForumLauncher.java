/*
 * Opens the forum page and the offline screen. openBbs takes the forum host from the config that
 * ConfigLoader stored in GlobalDataStore and opens it in WebviewActivity, or it shows a
 * maintenance toast when no host is known. Both methods cast context to Activity, so they must be
 * given an Activity.
 */
package cn.selrilor.market.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.store.GlobalDataStore;
import cn.selrilor.market.ui.OfflineToastActivity;
import cn.selrilor.market.ui.WebviewActivity;

public class ForumLauncher {

    public static void openBbs(Context context) {
        String bbsUrl = null;
        // Reads the host only when a config exists and holds a config object; otherwise bbsUrl
        // stays null and the toast branch runs.
        if (!GlobalDataStore.getInstance().isConfigMissing() && !GlobalDataStore.getInstance().getInitConfig().isNullToConfig()) {
            bbsUrl = GlobalDataStore.getInstance().getInitConfig().getConfig().getBbshost();
        }
        if (!TextUtils.isEmpty(bbsUrl)) {
            //若bbsUrl不是以http开头，则手动加上
            if (!bbsUrl.startsWith("http")) {
                bbsUrl = "http://" + bbsUrl;
            }
            Bundle bbsBundle = new Bundle();
            bbsBundle.putInt("webviewType", 2);
            bbsBundle.putString("title", context.getResources().getString(R.string.bbs));
            bbsBundle.putString("otherUrl", bbsUrl);
            ActivityLauncher.startActivityWithExtras((Activity)context, WebviewActivity.class, bbsBundle);
        } else {
            ToastUtils.showToastById(context, R.string.maintaining);
        }
    }

    public static void showOfflineToast(Context context, int code, String hint) {
        // Only code -2 opens OfflineToastActivity with the hint; any other code does nothing.
        if (code == -2){
            Bundle bundle = new Bundle();
            bundle.putString("hint", hint);
            ActivityLauncher.startActivityWithExtras((Activity)context, OfflineToastActivity.class, bundle);
        }
    }
}
