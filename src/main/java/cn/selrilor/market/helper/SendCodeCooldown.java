/*
 * Process-wide 60-second throttle for verification-code requests, held in static fields that every
 * VerifyCodeManager shares. sendVerificationCode issues the request only when the cooldown is over
 * and otherwise toasts the seconds left. A successful response calls markSent to restart the
 * window, and the remaining time is derived from the wall clock.
 */
package cn.selrilor.market.helper;

import android.content.Context;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.BaseResponse;

public class SendCodeCooldown {
	
	private static int cooldownMillis = 60 * 1000;
	/**
	 * -1 marks no cooldown; the default 0 also reads as over, because the time since the epoch far
	 * exceeds the window.
	 */
	static long startTime;
	public static int countdownSeconds = cooldownMillis / 1000;
	
	public static void resetCooldown() {
		startTime = -1L;
	}

	public static void sendVerificationCode(Context context, String phoneNumber, String mbId,
			SendCodeCallback callback) {
		if (isCooldownOver()) {
			BaseRequest<BaseResponse> request = new BaseRequest<BaseResponse>(context,
					BaseResponse.class, "00038");
			request.setShowToast(true);
			request.addParam("mobile", phoneNumber);
			request.addParam("mbId", mbId);
			request.setListener(new SendCodeResponseListener(callback, context));
			request.execute();
		} else {
			String countdownSeconds = String.format(context.getResources().getString(
					R.string.send_verification_time_hint), String.valueOf(getRemainingSeconds()));
			ToastUtils.showToast(context, countdownSeconds);
		}
	}

	public static int getRemainingSeconds() {
		// For example, 15500 ms after markSent gives (60000 - 15500) / 1000, truncated to 44;
		// results at or below 0 clamp to 0.
		int secondsLeft = (int) ((cooldownMillis - elapsedMillis()) / 1000);
		return secondsLeft <= 0 ? 0 : secondsLeft;
	}

	public static boolean isCooldownOver() {
		return elapsedMillis() >= cooldownMillis || startTime == -1L;
	}

	static void markSent() {
		startTime = System.currentTimeMillis();
	}

	private static long elapsedMillis() {
		return System.currentTimeMillis() - startTime;
	}

}
