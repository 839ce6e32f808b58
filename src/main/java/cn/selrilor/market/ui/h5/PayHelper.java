/*
 * Starts an app payment for an order and reports the outcome to a PayListener as 1, 0 or -1. pay
 * stores the order number and routes "alipay-app" to AlipayTask on the thread pool and
 * "unionpay-app" to the union-pay launcher; other channels do nothing. onPayResult maps result
 * text from outside to the same codes and then shows a toast.
 */
package cn.selrilor.market.ui.h5;

import android.app.Activity;
import android.text.TextUtils;

import cn.selrilor.common.util.ThreadPoolManager;
import cn.selrilor.common.util.ToastUtils;

public class PayHelper {

	/**
	 * May be null; every report checks it first.
	 */
	PayListener listener;
	Activity activity;

	String orderNumber;

	public PayHelper(PayListener listener, Activity activity) {
		this.listener = listener;
		this.activity = activity;
	}

	private void startUnionPay(String tn) {
		com.unionpay.a_2.a(activity, com.unionpay.a.a_2.class, null, null, tn, "");
	}

	private void startAlipay(String payInfo) {
		Runnable payRunnable = new AlipayTask(this, payInfo);
		ThreadPoolManager.execute(payRunnable);
	}

	public void onPayResult(String result) {
		String msg = "";
		// An unknown result string calls no listener but still shows the toast.
		if (TextUtils.equals(result, "success")) {
			msg = "";
			if(listener!=null){
				listener.onPayResult(orderNumber,1);
			}
		} else if (TextUtils.equals(result, "fail")) {
			msg = "";
			if(listener!=null){
				listener.onPayResult(orderNumber,-1);
			}
		} else if (TextUtils.equals(result, "cancel")) {
			if(listener!=null){
				listener.onPayResult(orderNumber,0);
			}
		}
		ToastUtils.showToast(activity, msg);
	}

	public void pay(String payChannel, String orderNumber, String payInfo) {
		// Stored before the payment starts, so both result paths report this order.
		this.orderNumber = orderNumber;
		if("alipay-app".equals(payChannel)){
			startAlipay(payInfo);
		}else if("unionpay-app".equals(payChannel)){
			startUnionPay(payInfo);
		}
	}
}
