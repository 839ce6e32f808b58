/*
 * Handles the update check response for MainActivity. A successful response records the server
 * version, syncs the download count and, if a forced upgrade is needed, posts message 2 to
 * MainHandler three seconds later, which shows the update dialog. On error, the cached init
 * config's game list is checked for updates instead, and only when that config is present.
 */
package cn.selrilor.market.ui;

import android.os.Message;

import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.request.NetworkUtils;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.market.model.Config;
import cn.selrilor.market.prefs.LoginPrefs;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.UpdateResponse;
import cn.selrilor.market.store.GlobalDataStore;

class UpdateCallback implements ResponseListener<UpdateResponse> {
    final MainActivity activity;

    UpdateCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int errorCode, String errorInfo) {
        if (!GlobalDataStore.getInstance().isConfigMissing()) {
            activity.checkGameUpdates(GlobalDataStore.getInstance().getInitConfig().getGads());
        }
    }

    @Override
    public void onSuccess(UpdateResponse t) {
        Config config;
        if ((t != null) && (t.getInf() != null)) {
            config = t.getInf();
            // The branch runs when DownloadManager reports status 5 for the config's download or
            // the device is connected; otherwise nothing is stored or posted.
            if ((DownloadManager.getInstance().getStatus(config.getDownload()) == 5) || (NetworkUtils.isConnected(activity))) {
                if (config != null) {
                    // 强制更新版本号
                    int forceUpdateVersion = config.getForceupgrade();
                    LoginPrefs.getInstance(activity).setServiceApkVersionNumber(config.getVersion());
                    activity.syncDownloadCount();
                    // The forced version is compared with the installed version code: forceupgrade
                    // 12 against installed 10 posts the dialog message, while 10 against 10 does
                    // not.
                    if (forceUpdateVersion > AppUtils.getVersionCode(activity)) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = config;
                        activity.handler.sendMessageDelayed(message, 3000);
                    }
                }
            }
        }
    }

    @Override
    public void onFinish() {
    }
}
