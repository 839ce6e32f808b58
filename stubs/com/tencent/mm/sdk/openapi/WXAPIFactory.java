// Stand-in for the WeChat SDK's WXAPIFactory: hands out an IWXAPI for which WeChat is not installed
// and every payment ends unpaid (errCode -2, cancelled). Only a test may change these answers, through
// setWXAppInstalled and setPayErrCode.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static boolean wxAppInstalled = false;
	private static int payErrCode = -2;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new LocalApi();
	}

	/** For tests only: whether WeChat counts as installed (default false). */
	public static void setWXAppInstalled(boolean installed) {
		wxAppInstalled = installed;
	}

	/** For tests only: the errCode of the pay response handleIntent delivers (default -2, cancelled). */
	public static void setPayErrCode(int errCode) {
		payErrCode = errCode;
	}

	private static class LocalApi implements IWXAPI {
		@Override
		public boolean isWXAppInstalled() {
			return wxAppInstalled;
		}

		@Override
		public boolean registerApp(String appId) {
			return wxAppInstalled;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return wxAppInstalled && req != null;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null) {
				return false;
			}
			// Delivers a made-up pay response whatever the intent carries, unlike the WeChat SDK,
			// which reads the response out of the intent.
			BaseResp resp = new BaseResp() {
				@Override
				public int getType() {
					return 5;
				}
			};
			resp.errCode = payErrCode;
			handler.onResp(resp);
			return true;
		}
	}
}
