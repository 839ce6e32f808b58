/*
 * Bridges send results to VerifyCodeManager: true starts the button countdown, false re-enables
 * the button for another attempt.
 */
package cn.selrilor.market.helper;

class SendCodeCallbackAdapter implements SendCodeCallback {
	final VerifyCodeManager manager;

	SendCodeCallbackAdapter(VerifyCodeManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSendResult(boolean success) {
		if (success) {
			manager.startCountdown();
		} else {
			manager.button.setEnabled(true);
		}
	}
}
