// Stand-in for the Weibo SDK's webpage object of a shared message: a = url, c = id, d = title,
// e = description; a(Bitmap) sets the thumbnail.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
	public String a;
	public String c;
	public String d;
	public String e;
	private Bitmap thumb;

	public void a(Bitmap bitmap) {
		thumb = bitmap;
	}
}
