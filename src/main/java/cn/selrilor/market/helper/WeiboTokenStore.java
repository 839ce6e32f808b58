/*
 * Reads and writes a Weibo SDK token object in the "com_weibo_sdk_android" shared preferences,
 * under the keys uid, access_token and expires_in.
 */
package cn.selrilor.market.helper;

import android.content.Context;
import android.content.SharedPreferences;

class WeiboTokenStore {
	public static com.sina.weibo.sdk.a.b_2 loadToken(final Context context) {
		if (context == null) {
			return null;
		}

		// A token object is returned even when nothing was saved, holding the getString and
		// getLong defaults.
		com.sina.weibo.sdk.a.b_2 token = new com.sina.weibo.sdk.a.b_2();

		SharedPreferences sp = context.getSharedPreferences(
				"com_weibo_sdk_android",
				Context.MODE_APPEND);
		token.a(sp.getString("uid", ""));
		token.b(sp.getString("access_token", ""));
		token.a(sp.getLong("expires_in", 0L));

		return token;
	}

	public static void saveToken(final Context context,
			final com.sina.weibo.sdk.a.b_2 token) {

		if (context == null || token == null) {
			return;
		}

		SharedPreferences p = context.getSharedPreferences(
				"com_weibo_sdk_android",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = p.edit();
		editor.putString("uid", token.b());
		editor.putString("access_token", token.c());
		editor.putLong("expires_in", token.d());
		// commit writes synchronously, so the values are stored by the time this returns.
		editor.commit();
	}
}
