// Stand-in for the Weibo sign-in wrapper. No Weibo account is used: login() signs in a local stand-in
// identity, a UUID kept in this app's preferences, and hands it to the app's listener at once.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.openapi.models.SinaUser;

import java.util.UUID;

public class SinaLogin {

	public interface SinaLoginListener {
		void onLoginSuccess(SinaUser user);
	}

	private final Activity activity;
	private SinaLoginListener listener;

	public SinaLogin(Activity activity) {
		this.activity = activity;
	}

	public void setSinaLoginListener(SinaLoginListener listener) {
		this.listener = listener;
	}

	public void login() {
		if (listener == null) {
			return;
		}
		SharedPreferences sp = activity.getSharedPreferences("sina_login_standin", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
			sp.edit().putString("uid", uid).commit();
		}
		SinaUser user = new SinaUser();
		user.idstr = uid;
		user.name = "weibo" + uid.substring(0, Math.min(6, uid.length()));
		user.profile_image_url = "";
		user.gender = "n";
		listener.onLoginSuccess(user);
	}

	/**
	 * login() needs no result from another activity, so results are ignored (any code, data may be null).
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
