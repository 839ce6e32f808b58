// Stand-in for the WeChat SDK's PayReq: the pay request. PayReqParser fills these fields by reflection
// (getDeclaredField + set), so they are declared here, public, non-final, String, under WeChat's names.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
	public String extData;
}
