// Stand-in for the QQ (Tencent) sign-in and share wrapper. No QQ account is used: login() signs in a
// local stand-in identity, a UUID kept in this app's preferences, and hands it to the app's listener
// at once. Sharing and joining a group do nothing (QQ counts as not installed).
package com.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.selrilor.market.model.QQUser;

import java.util.UUID;

public class QQLogin {

	public interface QQLoginListener {
		/**
		 * token is the QQ openid.
		 */
		void onLoginSuccess(QQUser user, String token);
	}

	private final Activity activity;
	private QQLoginListener listener;

	public QQLogin(Activity activity) {
		this.activity = activity;
	}

	public void setmQQlLoginListener(QQLoginListener listener) {
		this.listener = listener;
	}

	public void login() {
		if (listener == null) {
			return;
		}
		SharedPreferences sp = activity.getSharedPreferences("qq_login_standin", Context.MODE_PRIVATE);
		String openid = sp.getString("openid", null);
		if (openid == null) {
			openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sp.edit().putString("openid", openid).commit();
		}
		QQUser user = new QQUser();
		user.setNickname("QQ" + openid.substring(0, 6));
		user.setGender("男");
		user.setFigureurl_qq_1("");
		listener.onLoginSuccess(user, openid);
	}

	public void joinQQGroup(String key) {
	}

	public void share2QQ(String msg, String url) {
	}

	public void share2Qzone(String msg, String url) {
	}
}
