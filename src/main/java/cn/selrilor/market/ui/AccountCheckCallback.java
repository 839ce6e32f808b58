/*
 * Handles the answer to the installed-apps report. Only onSuccess acts: it counts the returned
 * list, saves the count through UpgradePrefs and asks MainActivity to sync its counts, while
 * start, error and finish do nothing.
 */
package cn.selrilor.market.ui;

import cn.selrilor.market.prefs.UpgradePrefs;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.GameInfoListResponse;

/**
 * Result of reporting the installed apps (svc 00033): the number of upgradable apps is stored and
 * the manage badge refreshed.
 */
class AccountCheckCallback implements ResponseListener<GameInfoListResponse> {
    final MainActivity activity;

    AccountCheckCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onSuccess(GameInfoListResponse response) {
        // A null response or list counts as zero, which sets the stored number to 0.
        int number = 0;
        if (response != null && response.getInf() != null) {
            number = response.getInf().size();
        }
        new UpgradePrefs(activity).setUpgradeData(number);
        activity.syncDownloadCount();
    }

    @Override
    public void onFinish() {
    }
}
