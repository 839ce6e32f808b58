/*
 * Builds a PayReq from an &-separated key=value string by setting each same-named declared field
 * by reflection.
 */
package cn.selrilor.market.wxapi;

import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.lang.reflect.Field;

public class PayReqParser {
	
	public static PayReq parsePayReq(String res) {
		
		if(TextUtils.isEmpty(res)){
			return null;
		}
		
		System.out.println(res);
		String[] paramsArray = res.split("&");

		if (paramsArray.length > 0) {
			PayReq request = new PayReq();
			for (String param : paramsArray) {
				// Limit 2 keeps any '=' inside the value; pairs that name no field, or a field
				// that rejects the String, are skipped silently.
				String[] keyValue = param.split("=", 2);
				if (keyValue.length == 2) {
					try {
						Field field = PayReq.class.getDeclaredField(keyValue[0]);
						field.set(request, keyValue[1]);
					} catch (Exception e) {
					}
				}
			}
			return request;
		}

		return null;
	}
}
