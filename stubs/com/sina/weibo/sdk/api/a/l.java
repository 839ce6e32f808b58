// Stand-in for the Weibo SDK's share API factory: hands out a d for which Weibo is not installed;
// shares send nothing and a share that needs authorisation ends cancelled.
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.Context;

public class l {

	public static d a(Context context, String appKey) {
		return new LocalApi();
	}

	private static class LocalApi implements d {

		@Override
		public boolean a() {
			return false;
		}

		@Override
		public boolean b() {
			return false;
		}

		@Override
		public boolean a(Activity activity, f request) {
			return false;
		}

		@Override
		public boolean a(Activity activity, f request, com.sina.weibo.sdk.a.a_2 authInfo, String token,
				com.sina.weibo.sdk.a.c listener) {
			// onCancel fires inside this call, whereas Weibo calls back later, after the user
			// acts.
			if (listener != null) {
				listener.onCancel();
			}
			return false;
		}
	}
}
