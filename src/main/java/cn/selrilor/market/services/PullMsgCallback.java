/*
 * Receives the pull-message reply for PullMsgService and shows a notification only when the
 * message has changed; the start, error and finish events do nothing.
 */
package cn.selrilor.market.services;

import android.content.Context;

import cn.selrilor.market.model.PullMsg;
import cn.selrilor.market.notification.PullMsgNotifier;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.PullMsgResponse;

/**
 * 推送消息回调
 */
class PullMsgCallback implements ResponseListener<PullMsgResponse> {

	private final PullMsgService service;

	PullMsgCallback(PullMsgService pullMsgService) {
		this.service = pullMsgService;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(PullMsgResponse response) {
		if (response != null && response.getInf() != null) {
			PullMsg curMsg = response.getInf();
			
			PullMsg oldMsg = service.msgStore.getPushMsg();
			// Comparing with equals against the stored message keeps the same message from being
			// shown again on every poll. The new message is saved before the notification is
			// shown.
			if (!curMsg.equals(oldMsg)) {
				service.msgStore.savePushMsg(curMsg);
				
				Context context = service.getApplicationContext();
				PullMsgNotifier.show(context, curMsg);
			}
		}
	}

	@Override
	public void onError(int code, String msg) {
	}

	@Override
	public void onFinish() {
	}

}
