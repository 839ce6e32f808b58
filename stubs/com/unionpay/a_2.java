// Stand-in for the UnionPay SDK's pay assistant. No payment is made: a(..) starts the given pay
// activity (com.unionpay.a.a_2) for a result, and that activity answers "cancel" under "pay_result"
// to the caller's onActivityResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class a_2 {

	/**
	 * orderInfo is the trade number (tn), mode "00" production or "01" test.
	 */
	public static void a(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
	}
}
