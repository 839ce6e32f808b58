// Stand-in for the Weibo SDK's utility that makes a unique id for a shared object.
package com.sina.weibo.sdk.c;

import java.util.UUID;

public class m {
	public static String a() {
		return UUID.randomUUID().toString();
	}
}
