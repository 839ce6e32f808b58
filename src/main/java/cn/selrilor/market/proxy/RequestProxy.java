/*
 * Contract for map-based service requests with cache flags and an expiry, for a game lookup by id,
 * and for file upload, each reporting through a typed ResponseHandler.
 */
package cn.selrilor.market.proxy;

import android.content.Context;

import cn.selrilor.common.request.client.ResponseHandler;

import java.util.Map;

public interface RequestProxy {


	public <T> void requestMap(Context context, String svc, Map<String,String> params, boolean fromCache, boolean toCache, Class<T> clazz, ResponseHandler<T> responseHandler,long expires) ;
	
	public <T> void requestGame(Context context,long id, Class<T> clazz, ResponseHandler<T> responseHandler);
	
	public <T> void uploadFile(Context context,String cc,String fileName,Class<T> clazz,ResponseHandler<T> responseHandler) ;
}
