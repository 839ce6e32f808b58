/*
 * Drives a get-code button. A click with valid input disables the button and asks SendCodeCooldown
 * to send; on success, a java.util.Timer ticks each second and posts label updates through a
 * main-looper Handler until the count runs out and the button is reset. The fields are
 * package-visible because CountdownTask, CountdownTick, ResetButtonTask and
 * SendCodeCallbackAdapter read and write them.
 */
package cn.selrilor.market.helper;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyCodeManager implements View.OnClickListener {
	Context context;
	Button button;
	int remainingSeconds = SendCodeCooldown.countdownSeconds;
	Timer timer;
	Handler handler;
	private String mbId;
	private CodeRequestInput inputSource;

	public VerifyCodeManager(Context context, Button btn, String mbId) {
		if (null == context || null == btn) {
			throw new IllegalArgumentException(
					"GetVerifyCodeManager init params is not null");
		}
		this.context = context;
		this.button = btn;
		this.mbId = mbId;
		handler = new Handler(context.getMainLooper());
		button.setOnClickListener(this);
		// A cooldown still running from an earlier send resumes here, seeded with the seconds
		// left, so a recreated button stays locked.
		if (!SendCodeCooldown.isCooldownOver()) {
			remainingSeconds = SendCodeCooldown.getRemainingSeconds();
			startCountdown();
		}
	}

	public void startCountdown() {
		button.setEnabled(false);
		// A new Timer is made on each start, since a cancelled Timer cannot schedule again; a
		// delay of 0 shows the first label at once.
		timer = new Timer();
		TimerTask task = new CountdownTask(this);
		timer.schedule(task, 0, 1000);
	}

	public final void setInputSource(CodeRequestInput phoneNumberInput) {
		this.inputSource = phoneNumberInput;
	}

	public void stopCountdown() {
		// Cancels pending ticks only; the button keeps whatever label and enabled state it had.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		// Without an input source, or with invalid input, a click does nothing and the button
		// stays enabled.
		if (inputSource != null && inputSource.isValid()) {
			String phoneNumber = inputSource.getPhone();
			button.setEnabled(false);
			SendCodeCooldown.sendVerificationCode(context, phoneNumber, mbId,
					new SendCodeCallbackAdapter(this));
		}
	}

}
