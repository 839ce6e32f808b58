/*
 * Receives an order number and a result code: 1 for success, 0 for cancelled and -1 for failed.
 */
package cn.selrilor.market.ui.h5;

public interface PayListener {

	public void onPayResult(String orderNumber, int payResult);

}
