// Stand-in for the WeChat SDK's IWXAPI: the handle the app shares and pays through. WeChat is never
// present here (see WXAPIFactory): it reports "not installed", sends nothing, and every callback
// intent is answered as a pay response cancelled by the user.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
