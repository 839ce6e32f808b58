/*
 * Starts the request that fetches the app configuration: a BaseRequest typed to
 * ConfigInfoResponse, with parameter m=config and the loading indicator shown. ConfigLoadCallback
 * stores its result in GlobalDataStore.
 */
package cn.selrilor.market.util;

import android.content.Context;

import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.ConfigInfoResponse;

public class ConfigLoader {

	/**
	 * 加载配置信息
	 *
	 * @param context
	 */
	public static void loadConfig(Context context) {
        BaseRequest<ConfigInfoResponse> configRequest = new BaseRequest<ConfigInfoResponse>(context, ConfigInfoResponse.class, "00015");
        configRequest.addParam("m", "config");
        configRequest.setLoadingVisible(true);
        configRequest.setListener(new ConfigLoadCallback());
        configRequest.execute();
	}

}
