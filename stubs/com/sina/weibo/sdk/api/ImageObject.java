// Stand-in for the Weibo SDK's image object of a shared message; b(Bitmap) sets the image.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
	private Bitmap image;

	public void b(Bitmap bitmap) {
		image = bitmap;
	}
}
