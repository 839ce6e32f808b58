/*
 * Runs ResponseHandler callbacks on the thread that created it: each message it receives goes to
 * the owner's dispatchMessage.
 */
package cn.selrilor.common.request.client;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

	final ResponseHandler owner;

	MessageHandler(ResponseHandler handler) {
		super();
		this.owner = handler;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.dispatchMessage(msg);
	}

}
