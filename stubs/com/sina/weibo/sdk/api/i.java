// Stand-in for the Weibo SDK's multi-part message: a = text, b = image, c = webpage.
package com.sina.weibo.sdk.api;

public class i {
	public TextObject a;
	public ImageObject b;
	public WebpageObject c;
}
