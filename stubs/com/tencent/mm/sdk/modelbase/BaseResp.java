// Stand-in for the WeChat SDK's BaseResp: a response handed to IWXAPIEventHandler.onResp.
// errCode follows WeChat's codes: 0 ok, -1 error, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	/**
	 * 5 marks a pay response.
	 */
	public abstract int getType();

	@Override
	public String toString() {
		return "BaseResp [type=" + getType() + ", errCode=" + errCode + "]";
	}
}
