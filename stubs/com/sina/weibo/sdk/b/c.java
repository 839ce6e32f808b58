// Stand-in for the Weibo SDK's exception type, passed to an authorisation listener on failure.
package com.sina.weibo.sdk.b;

public class c extends RuntimeException {
}
