/*
 * Receives true when a code was sent, and false on other request events.
 */
package cn.selrilor.market.helper;

public interface SendCodeCallback {

	void onSendResult(boolean result);

}
