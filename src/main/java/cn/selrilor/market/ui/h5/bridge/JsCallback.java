/*
 * Turns a payment result into a JavaScript call: callback onPaid with result 1 loads
 * javascript:onPaid(1) in the bridge's WebView.
 */
package cn.selrilor.market.ui.h5.bridge;

import cn.selrilor.market.ui.h5.PayListener;

class JsCallback implements PayListener {
	final JsInterface	owner;
	
	JsCallback(JsInterface owner){
	  this.owner = owner;
	}

	@Override
	public void onPayResult(String upCallBack, int isSuccess) {
		owner.webView.loadUrl("javascript:" + upCallBack + "(" + isSuccess + ")");
	}
	
}
