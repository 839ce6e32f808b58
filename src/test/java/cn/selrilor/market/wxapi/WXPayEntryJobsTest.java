/*
 * Starts WXPayEntryActivity under Robolectric the two ways it is reached: with a query-style
 * parameter string in the wxPayParems extra, and as WeChat's return carrying _wxapi_command_type
 * 5. With WeChat absent, a payment request shows a toast and the screen finishes. The return is
 * answered either by broadcasting the result code under the action
 * cn.selrilor.market.wxPayRespCode or by opening SplashActivity. Which happens follows what was
 * started before: a request with valid parameters precedes the return in the first test and a code
 * is broadcast, while an empty request precedes it in the second and the app opens, so the steps
 * in each test must keep their order.
 */
package cn.selrilor.market.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.ui.SplashActivity;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The WeChat payment entry (WXPayEntryActivity), started by another program with wxPayParems: WeChat
 * (stand-in) is not installed, so the app's message shows and the screen closes; WeChat's callback
 * with a cancelled payment is broadcast as wxPayRespCode.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryJobsTest {

	/**
	 * Name=value pairs joined by "&". The value of packageValue, "Sign=WXPay", itself holds an
	 * "=", so the parser must split each pair only at its first "=", as the packageValue check at
	 * the end shows.
	 */
	private static final String PARAMS = "appId=wx8888&partnerId=1900000109&prepayId=wx201410272009395522657a690389285100"
			+ "&packageValue=Sign=WXPay&nonceStr=5K8264ILTKCH16CQ&timeStamp=1412000000&sign=C380BEC2BFD727A4B6845133519F3AD6";

	@Test
	public void payWithoutWeChatThenCancelledCallbackIsBroadcast() {
		Application app = RuntimeEnvironment.getApplication();
		List<Integer> codes = new ArrayList<Integer>();
		// Registered on the application rather than an activity, so it keeps receiving after each
		// entry activity finishes.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast without the extra would record 99, so a missing code cannot pass as
				// a real one.
				codes.add(intent.getIntExtra("wxPayRespCode", 99));
			}
		}, new IntentFilter("cn.selrilor.market.wxPayRespCode"));

		// With valid parameters the activity gets as far as finding WeChat missing, which the
		// wx_uninstall toast shows.
		Intent pay = new Intent(app, WXPayEntryActivity.class).putExtra("wxPayParems", PARAMS);
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get();
		Ui.waitFor("message", () -> app.getString(R.string.wx_uninstall).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(entry.isFinishing());

		// Command type 5 marks a pay response, and every such callback is answered as cancelled by
		// the user, errCode -2.
		Intent callback = new Intent(app, WXPayEntryActivity.class).putExtra("_wxapi_command_type", 5);
		WXPayEntryActivity resp = Robolectric.buildActivity(WXPayEntryActivity.class, callback).setup().get();
		// The broadcast may be delivered after setup returns, so the test waits for it.
		Ui.waitFor("broadcast", () -> !codes.isEmpty());
		assertEquals(Integer.valueOf(-2), codes.get(0));
		assertTrue(resp.isFinishing());
	}

	/**
	 * Empty parameters show the init error; a callback with no payment in progress opens the app; the
	 * parser fills the request's fields by name.
	 */
	@Test
	public void emptyParamsCallbackOutsidePayAndParsing() {
		Application app = RuntimeEnvironment.getApplication();
		// An empty string, not a missing extra, is what produces the init error here.
		WXPayEntryActivity empty = Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent(app, WXPayEntryActivity.class).putExtra("wxPayParems", "")).setup().get();
		Ui.waitFor("message", () -> app.getString(R.string.init_error).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(empty.isFinishing());

		// The same callback as in the first test, but after a request with empty parameters it
		// launches SplashActivity instead of broadcasting a code.
		WXPayEntryActivity resp = Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent(app, WXPayEntryActivity.class).putExtra("_wxapi_command_type", 5)).setup().get();
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(resp.isFinishing());

		// The extra pair unknown=1 names no PayReq field; the parse must skip it and still fill
		// the known fields.
		PayReq req = PayReqParser.parsePayReq(PARAMS + "&unknown=1");
		assertEquals("wx8888", req.appId);
		assertEquals("Sign=WXPay", req.packageValue);
		assertEquals("C380BEC2BFD727A4B6845133519F3AD6", req.sign);
	}
}
