/*
 * Collects device, app and channel details for outgoing requests and turns them into a flat JSON
 * string, together with a service name and optional extra parameters. Device fields come from the
 * platform in the constructor and from the setters. setChannel reads the channel pair once from a
 * bundled XML resource. toJson first folds the string map and the collection map into a nested
 * object under "p", emptying both maps, then adds the fixed device keys and logs the result;
 * getDevicesInfo builds the same device keys without the service name or extras.
 */
package cn.selrilor.common.model;

import android.content.Context;
import android.os.Build;

import cn.selrilor.common.util.JsonUtils;
import cn.selrilor.common.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 请求参数对象，包含设备信息，可序列化为JSON
 */
public class Param {
	private String device;
	private String imei; // IMEI
	private String imsi; // IMSI
	private String mac; // WIFI MAC
	private int width; // 屏幕宽
	private int height; // 屏幕高
	private int dpi; // 屏幕密度
	private int apkVersionCode; // 应用程序版本号
	private String apkVersionName; // 应用程序版本名称
	private String channelId;
	private String channelName;
	private final int androidVersionCode;// Android 版本号
	private final String androidRelease; // Android 版本名称
	private final String mobileModel; // 手机型号
	private final String mobileFacturer; // 手机制造商
	private String svc; // 业务名称
	private Map<String, String> map;
	private Map<String, ? extends Collection<?>> collObj;

	/**
	 * The Build values are fixed for the process. The app version defaults to 1 and "1.0" and the
	 * device to "0" until the setters change them, and the manufacturer is upper-cased with the
	 * default locale.
	 */
	public Param() {
		apkVersionCode = 1;
		apkVersionName = "1.0";
		androidVersionCode = Build.VERSION.SDK_INT;
		androidRelease = Build.VERSION.RELEASE;
		mobileModel = Build.MODEL;
		mobileFacturer = Build.MANUFACTURER.toUpperCase(Locale.getDefault());
		device = "0";
	}

	/**
	 * Scans every meta-data element under the root and returns the value attribute of the first
	 * one whose name attribute equals key; the passed value is the fallback, so
	 * getXmlNodeValue(doc, "channelId", "1") yields "1" for a file without that entry.
	 */
	private static String getXmlNodeValue(Document doc, String key, String value) {
		NodeList nodeList = doc.getDocumentElement().getElementsByTagName("meta-data");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element element = (Element) nodeList.item(i);
			String tempKey = element.getAttribute("name");
			if (key.equals(tempKey)) {
				value = element.getAttribute("value");
				break;
			}
		}
		return value;
	}

	/**
	 * Returns null when both maps are null or empty, which makes toJson leave out "p".
	 */
	private JSONObject mapToObj() {
		JSONObject pObj = null;
		if (this.map != null && this.map.size() > 0) {
			pObj = new JSONObject();
			for (Map.Entry<String, String> entry : this.map.entrySet()) {
				try {
					String v = entry.getValue();
					if (v != null) {
						// Only non-null values are URL-encoded; a null value reaches put
						// unchanged, and JSONObject drops a key whose value is null.
						v = URLEncoder.encode(v);
					}
					pObj.put(entry.getKey(), v);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// This empties the same map object handed to setMap, so its extras go out with one
			// toJson call only and must be set again for the next request.
			this.map.clear();
		}

		if (this.collObj != null && this.collObj.size() > 0) {
			if (pObj == null) {
				pObj = new JSONObject();
			}
			for (String key : this.collObj.keySet()) {
				try {
					// Each collection is serialized by JsonUtils and parsed back as a JSONArray; a
					// JSONException skips just that key.
					pObj.put(key, new JSONArray(JsonUtils.toJson(this.collObj.get(key))));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			this.collObj.clear();
		}

		return pObj;
	}

	public int getApkVersionCode() {
		return this.apkVersionCode;
	}

	public String getApkVersionName() {
		return this.apkVersionName;
	}

	public Map<String, ? extends Collection> getCollObj() {
		return this.collObj;
	}

	public String getDevice() {
		return this.device;
	}

	/**
	 * Numbers and the fixed fields are turned into strings with + "", so a width of 720 becomes
	 * "720" and an unset channelName becomes "null"; a null imei, imsi or mac leaves its key out.
	 */
	public JSONObject getDevicesInfo() {
		JSONObject devicesParam = new JSONObject();
		try {
			devicesParam.put("device", getDevice());
			devicesParam.put("devicetype", "1");
			devicesParam.put("me", this.imei);
			devicesParam.put("ms", this.imsi);
			devicesParam.put("ma", this.mac);
			devicesParam.put("sw", this.width + "");
			devicesParam.put("sh", this.height + "");
			devicesParam.put("dp", this.dpi + "");
			devicesParam.put("mf", this.mobileFacturer + "");
			devicesParam.put("mm", this.mobileModel + "");
			devicesParam.put("ac", this.apkVersionCode + "");
			devicesParam.put("an", this.apkVersionName + "");
			devicesParam.put("yc", this.androidVersionCode + "");
			devicesParam.put("yn", this.androidRelease + "");
			devicesParam.put("cn", this.channelName + "");
			devicesParam.put("ci", this.channelId + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return devicesParam;
	}

	public int getDpi() {
		return this.dpi;
	}

	public int getHeight() {
		return this.height;
	}

	public String getImei() {
		return this.imei;
	}

	public String getImsi() {
		return this.imsi;
	}

	public String getMac() {
		return this.mac;
	}

	public Map<String, String> getMap() {
		return this.map;
	}

	public String getSvc() {
		return svc;
	}

	public int getWidth() {
		return this.width;
	}

	public void setApkVersionCode(int apkVersionCode) {
		this.apkVersionCode = apkVersionCode;
	}

	public void setApkVersionName(String apkVersionName) {
		this.apkVersionName = apkVersionName;
	}

	public void setChannel(Context cxt) {
		InputStream is = null;
		// getIdentifier returns 0 when no raw resource of that name exists, and then both channel
		// fields keep their current values.
		int resid = cxt.getResources().getIdentifier("hucnconfig", "raw", cxt.getPackageName());
		if (resid > 0) {
			try {
				is = cxt.getResources().openRawResource(resid);
				// 建立文档结构对象
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(is);

				// "1" and "sun" are used when the file has no meta-data entry with the matching
				// name.
				channelId = getXmlNodeValue(doc, "channelId", "1");
				channelName = getXmlNodeValue(doc, "channelName", "sun");

			} catch (Exception e) {
				// A failure to open or parse is only printed, and the channel fields keep their
				// current values.
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	public void setCollObj(Map<String, ? extends Collection<?>> collObj) {
		this.collObj = collObj;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public void setSvc(String svc) {
		this.svc = svc;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String toJson() {
		JSONObject reqObj = new JSONObject();
		// Stays empty if a JSONException is thrown before the object is turned into a string.
		String param = "";
		try {
			JSONObject tmp = mapToObj();
			if (tmp != null)
				reqObj.put("p", tmp);

			reqObj.put("svc", getSvc());
			reqObj.put("device", getDevice());
			reqObj.put("devicetype", "1");
			reqObj.put("me", this.imei);
			reqObj.put("ms", this.imsi);
			reqObj.put("ma", this.mac);
			reqObj.put("sw", this.width + "");
			reqObj.put("sh", this.height + "");
			reqObj.put("dp", this.dpi + "");
			reqObj.put("mf", this.mobileFacturer + "");
			reqObj.put("mm", this.mobileModel + "");
			reqObj.put("ac", this.apkVersionCode + "");
			reqObj.put("an", this.apkVersionName + "");
			reqObj.put("yc", this.androidVersionCode + "");
			reqObj.put("yn", this.androidRelease + "");
			reqObj.put("cn", this.channelName + "");
			reqObj.put("ci", this.channelId + "");
			param = reqObj.toString();
			Logger.logInfo("param  " + param);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

}
