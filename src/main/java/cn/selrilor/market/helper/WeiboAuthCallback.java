/*
 * Weibo authorization listener for ShareHelper: on completion it passes the result bundle to b_2.a
 * and saves what that returns through WeiboTokenStore against the helper's activity. Cancel and
 * exception callbacks do nothing.
 */
package cn.selrilor.market.helper;

import android.os.Bundle;

class WeiboAuthCallback implements com.sina.weibo.sdk.a.c {
	final ShareHelper helper;

	WeiboAuthCallback(ShareHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Bundle bundle) {
		com.sina.weibo.sdk.a.b_2 newToken = com.sina.weibo.sdk.a.b_2.a(bundle);
		// 保存token
		WeiboTokenStore.saveToken(helper.activity, newToken);
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.b.c e) {
	}
}
