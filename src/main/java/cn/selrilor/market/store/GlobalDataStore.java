/*
 * Lazily created singleton that holds the latest home data and init configuration. The update
 * methods unwrap a response's inf payload and skip a null response or payload, so a failed fetch
 * keeps the previous value. The missing checks report whether each value has been loaded.
 */
package cn.selrilor.market.store;

import cn.selrilor.market.model.HomeData;
import cn.selrilor.market.model.InitConfigData;
import cn.selrilor.market.proxy.response.ConfigInfoResponse;
import cn.selrilor.market.proxy.response.HomeDataResponse;

public class GlobalDataStore {
	
	private static GlobalDataStore instance;
	private HomeData homeData;
	private InitConfigData initConfig;
	
	private GlobalDataStore() {}
	
	public static GlobalDataStore getInstance()
	{
		if (instance == null) {
			instance = new GlobalDataStore();
		}
		return instance;
	}

	public final void setHomeData(HomeData homeData) {
		this.homeData = homeData;
	}
	
	public final void setInitConfig(InitConfigData initConfig) {
		this.initConfig = initConfig;
	}

	public final void updateInitConfig(ConfigInfoResponse response) {
		if (response != null && response.getInf() != null) {
			setInitConfig(response.getInf());
		}
	}

	public final void updateHomeData(HomeDataResponse response) {
		if (response != null && response.getInf() != null) {
			setHomeData(response.getInf());
		}
	}

	public boolean isConfigMissing() {
		// Config counts as missing when either the InitConfigData or its inner config is null.
		return getInstance().getInitConfig() == null || getInstance().getInitConfig().getConfig() == null;
	}

	public boolean isHomeDataMissing() {
		return getInstance().getHomeData() == null;
	}

	public final HomeData getHomeData() {
		return homeData;
	}

	public final InitConfigData getInitConfig() {
		return initConfig;
	}
	
}
