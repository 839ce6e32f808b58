// Stand-in for the Weibo SDK's access token: uid, access token and expiry time (millis).
// a(String)/b() is the uid, b(String)/c() the token, a(long)/d() the expiry time.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b_2 {
	private String uid = "";
	private String token = "";
	private long expiresTime;

	/**
	 * Builds a token from an authorisation result ("uid", "access_token", "expires_in" in seconds).
	 * Returns null when the bundle is null or holds no access token.
	 */
	public static b_2 a(Bundle bundle) {
		if (bundle == null || TextUtils.isEmpty(bundle.getString("access_token"))) {
			return null;
		}
		b_2 token = new b_2();
		token.a(bundle.getString("uid", ""));
		token.b(bundle.getString("access_token"));
		String expiresIn = bundle.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			try {
				token.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
			} catch (NumberFormatException e) {
			}
		}
		return token;
	}

	public void a(String uid) {
		this.uid = uid;
	}

	public void b(String token) {
		this.token = token;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public String b() {
		return uid;
	}

	public String c() {
		return token;
	}

	public long d() {
		return expiresTime;
	}
}
