// Stand-in for the Weibo SDK's share API. Weibo is never present here (see l): a() answers false
// (not installed), nothing is sent, and a share with authorisation ends cancelled.
package com.sina.weibo.sdk.api.a;

import android.app.Activity;

public interface d {
	/** Whether Weibo is installed and the app registered with it. */
	boolean a();

	boolean b();

	boolean a(Activity activity, f request);

	boolean a(Activity activity, f request, com.sina.weibo.sdk.a.a_2 authInfo, String token,
			com.sina.weibo.sdk.a.c listener);
}
