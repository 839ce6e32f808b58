/*
 * Sends service requests through one shared instance. A single Param object carries device fields
 * that initDeviceInfo fills once, plus a service code and map that each call sets; buildRequest
 * encodes it into one parameter, r. requestMap, requestMapDefault and requestGame write the map,
 * encode it, then pass through requestWithCache, which may answer from CacheManager and otherwise
 * hands a RequestTask to ThreadPoolManager. Uploads put a file parameter into an UploadTask.
 * Without network, handlers get onPrepare and then onFinish, and no result.
 */
package cn.selrilor.market.proxy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.selrilor.common.manager.CacheManager;
import cn.selrilor.common.config.ServerUrls;
import cn.selrilor.common.model.Param;
import cn.selrilor.common.request.NetworkUtils;
import cn.selrilor.common.request.RequestParams;
import cn.selrilor.common.request.RequestTask;
import cn.selrilor.common.request.client.ResponseHandler;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.Base64;
import cn.selrilor.common.util.JsonUtils;
import cn.selrilor.common.util.Logger;
import cn.selrilor.common.util.ThreadPoolManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求代理实现。
 */
public class DefaultRequestProxy implements RequestProxy {

	/**
	 * 单例
	 */
	public static DefaultRequestProxy getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Set to true only at the end of initDeviceInfo, so an exception before that point leaves it
	 * false.
	 */
	private boolean initialized = false;

	/**
	 * Shared by every request this instance builds: device fields persist across calls, while svc
	 * and the map are overwritten each time.
	 */
	private Param params =new Param();;

	DefaultRequestProxy() {

	}

	/**
	 * 根据key构建请求参数。
	 * 
	 * @param key
	 *            请求的key参数，例如：00001。
	 */
	private RequestParams buildRequest(String key) {
		// Encoding order is Param to JSON, then URL-encode, then Base64, sent as the single
		// parameter r; reading it back takes Base64 decoding first, then URL decoding.
		RequestParams p = new RequestParams();
		params.setSvc(key);
		String str = params.toJson();
		String svc = URLEncoder.encode(str);
		svc = Base64.encodeString(svc);
		p.put("r", svc);
		Logger.logInfo("请求参数  " + key + "： " + svc);
		return p;
	}

	/**
	 * 查询缓存
	 */
	private String requestString(Context context, String url, RequestParams params) {
		// The cache key comes from the URL and the built params, so the same service code, map and
		// device fields reach the same entry; an empty cached string counts as a miss and gives
		// null.
		CacheManager cm = CacheManager.getInstance();
		String key = cm.buildCacheKey(url, params);
		String content = cm.getCachedContent(context, key);
		if (!TextUtils.isEmpty(content)) {
			return content;
		}
		return null;
	}

	/**
	 * 提交上传任务
	 */
	private <T> void submitUpload(Context context, ResponseHandler<T> handler,
			RequestParams params) {
		// Without network the handler sees only onPrepare and then onFinish, with neither success
		// nor error.
		if (NetworkUtils.isNetworkAvailable(context)) {
			ThreadPoolManager.execute(new UploadTask(this, handler, params));
		} else {
			handler.onPrepare();
			handler.onFinish();
		}
	}

	/**
	 * 提交请求到线程池执行
	 */
	private <T> void submitRequest(Context context, String url, String key,
			RequestParams params, Class<T> clazz,
			ResponseHandler<T> responseHandler, boolean writeCache,
			long expires) {
		// Same offline path as submitUpload; with network, the task receives the cache flag and
		// the expiry along with the URL, key, params and target class.
		if (NetworkUtils.isNetworkAvailable(context)) {
			RequestTask<T> task = new RequestTask<T>(context, responseHandler);
			task.setup(url, key, params, clazz, writeCache, expires);
			ThreadPoolManager.execute(task);
		} else {
			responseHandler.onPrepare();
			responseHandler.onFinish();
		}
	}
	
	/**
	 * 收集设备信息，填充公共请求参数。
	 */
	public void initDeviceInfo(Context context) {
		// On Android, reading the device and subscriber ids can throw SecurityException when
		// permissions are missing; nothing here catches it, so initialized stays false.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		params.setImei(imei);
		String imsi = tm.getSubscriberId();
		params.setImsi(imsi);
		String mac = AppUtils.getMacAddress(context);
		params.setMac(mac);
		PackageInfo pi;
		// A failed package lookup is only printed, so the version code and name stay unset while
		// the rest of the method still runs.
		try {
			pi = context.getPackageManager().getPackageInfo(context
					.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			int cvn = pi.versionCode;
			String cn = pi.versionName;
			params.setApkVersionCode(cvn);
			params.setApkVersionName(cn);

		} catch (Exception e) {
			e.printStackTrace();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager w = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		w.getDefaultDisplay().getMetrics(metrics);
		params.setWidth(metrics.widthPixels);
		params.setHeight(metrics.heightPixels);
		params.setDpi(metrics.densityDpi);

		// 获取渠道id
		params.setChannel(context);
		String device = AppUtils.getDevice(context);
		params.setDevice(device);
		initialized = true;
	}

	/**
	 * 请求游戏信息
	 */
	@Override
	public <T> void requestGame(Context context,long id, Class<T> clazz,
			ResponseHandler<T> responseHandler) {
		    Map<String,String> params = new HashMap<String, String>();	
			params.put("gameid", id + "");
			// Service 00027 with a single gameid entry, neither read from nor written to cache.
			requestMapDefault(context,"00027", params, false, false, clazz,responseHandler);
	}


	/**
	 * 请求 action
	 */
	public <T> void requestWithParams(Context context, String url, RequestParams params, boolean fromCache,
			boolean toCache, Class<T> clazz, ResponseHandler<T> responseHandler,long expires) {
		requestWithCache(context, url, params, fromCache, toCache, true, clazz, responseHandler,expires);
	}

	/**
	 * 请求 action
	 */
	public <T> void requestWithCache(Context context, String actionId, RequestParams params, boolean fromCache,
			boolean toCache, boolean canNetworkRequest, Class<T> clazz,
			ResponseHandler<T> responseHandler,long expires) {
		// onStart always fires first, even when the answer then comes from cache.
		responseHandler.onStart();
		String url = ServerUrls.getFullUrl();
		if (fromCache) {
			// A cache hit parses the stored JSON into clazz and returns with no network call. A
			// miss goes on to the network, unless canNetworkRequest is false, which yields
			// onError(-1, "cacheIsNull").
			String content = requestString(context, url, params);
			if (!TextUtils.isEmpty(content)) {
				T t = JsonUtils.fromJson(content, clazz);
                responseHandler.onSuccess(t);
                return;
			} else {
				if (!canNetworkRequest) {
					responseHandler.onError(-1, "cacheIsNull");
					return;
				}
			}
		}
		submitRequest(context, url, actionId, params, clazz, responseHandler,
				toCache, expires);
	}

	/**
	 * 请求上传文件
	 */
	@Override
	public <T> void uploadFile(Context context,String cc, String fileName, Class<T> clazz,
			ResponseHandler<T> responseHandler) {
		RequestParams params = new RequestParams();
		// If putFile throws FileNotFoundException, the handler gets onError(-1, ...) without
		// onStart or onPrepare.
		try {
			params.put("cc",cc);
			params.putFile("file", new File(fileName));
			submitUpload(context, responseHandler, params);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			responseHandler.onError(-1, "文件找不到");
		}
	}

	/**
	 * 使用默认的请求参数
	 */
	public <T> void requestMapDefault(Context context, String svc,
			Map<String, String> pms, boolean fromCache, boolean toCache,
			Class<T> clazz, ResponseHandler<T> responseHandler) {
		// The field must receive the map before buildRequest serializes it; the local params
		// declared on the next line shadows the field from there on.
		params.setMap(pms);
		RequestParams params = buildRequest(svc);
		requestWithParams(context, svc, params, fromCache, toCache, clazz,responseHandler,0);


	}

	@Override
	public <T> void requestMap(Context context, String svc,	Map<String,String> pms,boolean fromCache,
			boolean toCache, Class<T> clazz, ResponseHandler<T> responseHandler,long expires) {
			params.setMap(pms);
			RequestParams p = buildRequest(svc);
			// Unlike requestMapDefault, this passes the caller's expiry instead of 0.
			requestWithCache(context, svc, p, fromCache, toCache, true, clazz,responseHandler,expires);
	}

	public boolean isInitialized() {
		return initialized;
	}
}
