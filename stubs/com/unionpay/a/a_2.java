// Stand-in for the UnionPay SDK's pay activity. No payment is made: it finishes at once with
// "pay_result" = "cancel". Only a test may set another answer, through setPayResult.
// Needs an <activity android:name="com.unionpay.a.a_2"/> entry in the manifest.
package com.unionpay.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class a_2 extends Activity {
	private static String payResult = "cancel";

	/** For tests only: the answer under "pay_result": "success", "fail" or "cancel" (default). */
	public static void setPayResult(String result) {
		payResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ignores the tn and mode extras the caller sets, unlike UnionPay's pay screen, which pays
		// the order that tn names.
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}
