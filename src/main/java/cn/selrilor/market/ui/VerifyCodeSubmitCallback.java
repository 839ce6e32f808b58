/*
 * Response listener for MainActivity's config request; only success acts, and start, error and
 * finish are empty. The response is stored in GlobalDataStore before anything reads it. The
 * prompts and the splash caching run only when the store no longer reports the config missing, so
 * an answer without a config changes nothing on screen.
 */
package cn.selrilor.market.ui;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.ConfigInfoResponse;
import cn.selrilor.market.store.GlobalDataStore;

/**
 * Result of MainActivity's config request (svc 00015): stores the config, then shows the search
 * prompts and caches the splash image, as MainActivity.loadConfig does with a held config.
 */
class VerifyCodeSubmitCallback implements ResponseListener<ConfigInfoResponse> {
    final MainActivity activity;

    VerifyCodeSubmitCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    public void onSuccess(ConfigInfoResponse data) {
        GlobalDataStore.getInstance().updateInitConfig(data);
        if (!GlobalDataStore.getInstance().isConfigMissing()) {
            activity.showPrompts(GlobalDataStore.getInstance().getInitConfig().getConfig());
            activity.cacheLoadingAd();
        }
    }

    @Override
    public void onFinish() {
    }
}
