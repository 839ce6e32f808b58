/*
 * Listener for the config request started by ConfigLoader: a successful response replaces the init
 * config in GlobalDataStore, where ForumLauncher later reads it. Start, error and finish are
 * ignored.
 */
package cn.selrilor.market.util;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.ConfigInfoResponse;
import cn.selrilor.market.store.GlobalDataStore;

class ConfigLoadCallback implements ResponseListener<ConfigInfoResponse> {

    @Override
    public void onStart() {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onSuccess(ConfigInfoResponse response) {
        GlobalDataStore.getInstance().updateInitConfig(response);
    }

    @Override
    public void onFinish() {

    }

}
