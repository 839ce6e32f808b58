// Stand-in for the Weibo SDK's authorisation listener: completed (with the result bundle), cancelled or failed.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {
	void onComplete(Bundle bundle);

	void onWeiboException(com.sina.weibo.sdk.b.c e);

	void onCancel();
}
