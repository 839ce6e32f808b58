/*
 * Hands a ConfigRequestTask for the URL and callback to ThreadPoolManager, which runs the HTTP
 * fetch as a task.
 */
package cn.selrilor.market.ui.h5;

import cn.selrilor.common.util.ThreadPoolManager;

public class ConfigFetcher{
	
	public static void fetch(String url,H5ConfigCallback callback){
		ThreadPoolManager.execute(new ConfigRequestTask(url, callback));
	}

}
