/*
 * Turns the request lifecycle into SendCodeCallback results. Start, error and finish report false;
 * success shows a sent toast, stamps the cooldown start, launches the background cooldown thread
 * and reports true.
 */
package cn.selrilor.market.helper;

import android.content.Context;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.BaseResponse;

class SendCodeResponseListener implements ResponseListener<BaseResponse> {
	private final SendCodeCallback callback;
	private final Context context;

	SendCodeResponseListener(SendCodeCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onStart() {
		callback.onSendResult(false);
	}

	@Override
	public void onError(int errorCode, String message) {
		callback.onSendResult(false);
	}

	@Override
	public void onSuccess(BaseResponse response) {
		ToastUtils.showToastById(context,R.string.sended_verification);
		// markSent has to run before the thread starts; otherwise isCooldownOver could still read
		// true and the loop would exit at once.
		SendCodeCooldown.markSent();
		// 倒计时
		new Thread(new CooldownTimerTask()).start();
		callback.onSendResult(true);
	}

	@Override
	public void onFinish() {
		callback.onSendResult(false);
	}
}
