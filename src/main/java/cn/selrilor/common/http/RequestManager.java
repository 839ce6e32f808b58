/*
 * Builds the request payload for each API call and hands it to HttpManager. The first getInstance
 * call creates the singleton and fills a static Param with device details. buildParams then merges
 * those details with the service name and its arguments into one JSON object, which is encoded
 * into a single "r" parameter. request and requestWithParams differ only in that the latter adds
 * further parameters beside "r", and toJsonObject is a standalone helper that turns string and
 * collection maps into a JSON argument object.
 */
package cn.selrilor.common.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.selrilor.common.model.Param;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.Base64;
import cn.selrilor.common.util.JsonUtils;
import cn.selrilor.common.util.Logger;
import cn.selrilor.market.MarketApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求管理器
 *
 */
public class RequestManager {
	private static RequestManager instance;
	/**
	 * Set up once by getInstance; buildParams dereferences it, so getInstance must run before any
	 * request is built.
	 */
	private static Param params;
	private RequestManager() {
	}
	
	private static RequestParams buildParams(String svc, JSONObject p) {
		RequestParams params = new RequestParams();
		// p is put only when non-null and svc always, into the JSON taken from Param's device
		// info.
		JSONObject r = RequestManager.params.getDevicesInfo();
		try {
			if (p != null) {
				r.put("p", p);
			}
			r.put("svc", svc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.logInfo("http请求参数 " + r.toString());
		String base64 = null;
		try {
			// The JSON text is URL-encoded as UTF-8 first and then Base64-encoded; if encoding
			// fails, r is stored as null.
			base64 = Base64.encodeString(URLEncoder.encode(r.toString(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.putString("r",base64);
		return params;
	}
	public static RequestManager getInstance() {
		if(instance==null){
			instance = new RequestManager();
		}
		// Device info is collected only on the first call, from the application context, so later
		// changes such as screen rotation are not picked up.
		if(RequestManager.params==null){
			RequestManager.params = new Param();
			initDeviceInfo(MarketApplication.getInstance());
		}
		return instance;
	}

	/**
	 * 将参数封装成JSONOBject
	 *
	 * @param map
	 * @param listMap
	 * @return
	 */
	public static JSONObject toJsonObject(Map<String, String> map,
			Map<String, ? extends Collection<?>> listMap) {
		JSONObject jsonObject = null;
		// Returns null when both maps are null or empty; otherwise a single object holds both the
		// string entries and the list entries.
		if (null != map && map.size() > 0) {
			jsonObject = new JSONObject();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				try {
					String val = entry.getValue();
					/**
					 * 对参数值进行URL编码
					 */
					if (null != val) {
						// This URLEncoder.encode overload uses the platform default charset; a
						// null value leaves its key absent, because JSONObject.put with null
						// removes the mapping.
						val = URLEncoder.encode(val);
					}
					jsonObject.put(entry.getKey(), val);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if (null != listMap && listMap.size() > 0) {
			if (null == jsonObject) {
				jsonObject = new JSONObject();
			}
			for (String key : listMap.keySet()) {

				try {
					// Each collection goes through JsonUtils.toJson and is parsed back into a
					// JSONArray; a parse failure skips only that key, and a key also found in map
					// takes its list value.
					jsonObject.put(key, new JSONArray(JsonUtils
							.toJson(listMap.get(key))));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return jsonObject;
		}
		return jsonObject;
	}

	/**
	 * 初始化设备信息
	 *
	 * @param context
	 */
	public static void initDeviceInfo(Context context) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		/**
		 * 获取移动设备识别号码(Mobile Equipment Identifier)，
		 * mobile设备唯一关联码，如果是电话的话就为电话的IMEI码，如果是GSM手机就是手机SIM卡的串号SIM IMEI。
		 * 如果是CDMA电话就是手机的ESN/MEID码。
		 *
		 * 这个返回来的是17位或者15位的字符串。
		 */
		params.setImei(tm.getDeviceId());
		/**
		 * 获取增强用户身份识别号码(International Mobile Subscriber Identity)，
		 * mobile用途，是取自于SIM卡，能识别不同地域，不同运营商的各个用户
		 */
		params.setImsi(tm.getSubscriberId());
		params.setMac(AppUtils.getMacAddress(context));
		/** 获取版本信息 */
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_CONFIGURATIONS);

			// If the package lookup throws, version code and name stay unset and collection
			// continues with the screen metrics.
			params.setApkVersionCode(packageInfo.versionCode);
			params.setApkVersionName(packageInfo.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		/** 获取屏幕信息 */
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metric);
		// 屏幕宽度（像素）
		params.setWidth(metric.widthPixels);
		// 屏幕高度（像素）
		params.setHeight(metric.heightPixels);
		// 屏幕密度dpi
		params.setDpi(metric.densityDpi);
		/**
		 * 获取渠道号信息
		 */
		params.setChannel(context);
		/**
		 * 获取设备ID
		 */

		String device = AppUtils.getDevice(context);
		params.setDevice(device);

	}

	/**
	 * 发起http请求
	 *
	 * @param context
	 * @param baseUrl
	 * @param svc
	 * @param p
	 * @param config
	 * @param clazz
	 * @param handler
	 */
	public <T> void request(Context context, String baseUrl, String svc,
			JSONObject p, RequestConfig config, Class<T> clazz,
			final ResponseHandler<T> handler) {
		RequestParams params = buildParams(svc, p);
		HttpManager.getInstance().submitRequest(context, baseUrl, svc, params, config,clazz,
				handler);
	}

	public <T> void requestWithParams(Context context, String baseUrl, String svc,
			JSONObject p, Map<String, Object> reqParams,
			RequestConfig config, Class<T> clazz,
			final ResponseHandler<T> handler) {
		RequestParams params = buildParams(svc, p);

		if(reqParams!=null && reqParams.size()>0){
			// Entries are added after r is set, each through putObject with its raw value.
			Iterator iter = reqParams.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				Object val = reqParams.get(key);
				params.putObject(key,val);
			}
		}

		HttpManager.getInstance().submitRequest(context, baseUrl, svc, params, config,clazz,
				handler);
	}

}
