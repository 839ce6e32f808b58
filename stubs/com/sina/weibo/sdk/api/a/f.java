// Stand-in for the Weibo SDK's share request: a = transaction id, c = the message.
package com.sina.weibo.sdk.api.a;

public class f {
	public String a;
	public com.sina.weibo.sdk.api.i c;
}
