package cn.selrilor.market.ui.h5;

import android.text.TextUtils;

import cn.selrilor.common.util.Logger;

class AlipayTask implements Runnable {
	final PayHelper owner;
	private final String payInfo;

	AlipayTask(PayHelper payHelper, String payInfo) {
		owner = payHelper;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		com.a.c.a.l alipay = new com.a.c.a.l(owner.activity);
		String result = alipay.a(payInfo);
		Logger.logInfoWithTag("TAG", "result=" + result);
		// Result contains the message from Alipay
		// Judge the status code to determine the payment result
		if (TextUtils.equals(result, "9000")) {
			// Payment Succeeded
			if (owner.listener!=null) {
				owner.listener.onPayResult(owner.orderNumber, 1);
			}
		} else if (TextUtils.equals(result, "8000")) {
			if (owner.listener!=null) {
				owner.listener.onPayResult(owner.orderNumber, 1);
			}
		} else if(!TextUtils.isEmpty(result)&&result.contains("6001")){
			// The user has canceled the payment.
			if (owner.listener!=null) {
				owner.listener.onPayResult(owner.orderNumber, 0);
			}
		}else {
			// Payment Failed
			if (owner.listener!=null) {
				owner.listener.onPayResult(owner.orderNumber, -1);
			}
		}
	}
}
