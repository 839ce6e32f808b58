// Stand-in for the Alipay SDK's pay task. No payment is made: a(payInfo) answers "6001" (cancelled by
// the user) at once. Only a test may set another answer, through setResult.
package com.a.c.a;

import android.app.Activity;

public class l {
	private static String result = "6001";

	private final Activity activity;

	public l(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns the result status: "9000" paid, "8000" being processed, "6001" cancelled, anything else failed.
	 */
	public String a(String payInfo) {
		// payInfo is ignored here, whereas Alipay's pay task pays with it and blocks until the
		// user is done.
		return result;
	}

	/** For tests only: the status a(payInfo) answers (default "6001", cancelled). */
	public static void setResult(String status) {
		result = status;
	}
}
