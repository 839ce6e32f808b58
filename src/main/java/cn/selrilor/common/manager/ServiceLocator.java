/*
 * Eager singleton that hands out request services. All three getters return the same
 * DefaultRequestProxy instance, so request, upload and API calls share one proxy.
 */
package cn.selrilor.common.manager;

import cn.selrilor.market.proxy.DefaultRequestProxy;
import cn.selrilor.market.proxy.RequestProxy;

/**
 * 服务入口：请求、上传和接口服务都由 DefaultRequestProxy 完成
 */
public class ServiceLocator {

	/**
	 * Created when the class loads, so getInstance needs no locking.
	 */
	private static final ServiceLocator instance = new ServiceLocator();

	private ServiceLocator() {
	}

	public static ServiceLocator getInstance() {
		return instance;
	}

	public RequestProxy getRequestService() {
		return DefaultRequestProxy.getInstance();
	}

	public RequestProxy getUploadService() {
		return DefaultRequestProxy.getInstance();
	}

	public RequestProxy getApi() {
		return DefaultRequestProxy.getInstance();
	}
}
