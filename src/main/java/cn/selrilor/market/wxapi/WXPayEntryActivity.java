/*
 * Serves as the entry point both for starting a payment and for receiving its result. When started
 * with a wxPayParems string extra, it parses that string into a PayReq, sends it through IWXAPI
 * and finishes at once; otherwise handleIntent routes the incoming intent to onReq or onResp. The
 * static sPaymentPending flag outlives each instance, so when a result reaches a later instance,
 * the flag decides between relaunching the app and broadcasting the result code.
 */
package cn.selrilor.market.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.selrilor.common.util.Logger;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.util.PackageUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	// 未在支付流程中 finish 时置位，之后收到支付回调时调用 PackageUtils.launchApp 而不是发送广播
	private static boolean sPaymentPending;
	// 标记在支付过程中
	private boolean payStarted;

	@Override
	public void finish() {
		Logger.logInfoWithTag("MicroMsg.SDKSample.WXPayEntryActivity", "finish ()");

		// Only a finish outside an active payment sets the flag; the instance that sent a request
		// has payStarted true and leaves it cleared.
		if ((!sPaymentPending) && (!payStarted)) {
			sPaymentPending = true;
		}

		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.logInfo("===onCreate==");
		payStarted = false;
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		super.onCreate(savedInstanceState);
		Logger.logInfoWithTag("MicroMsg.SDKSample.WXPayEntryActivity", "WXPayEntryActivity onCreate");

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Precondition: the launching intent must carry extras, since the bundle is used without a
		// null check.
		if (bundle.containsKey("wxPayParems")) {
			Logger.logInfoWithTag("MicroMsg.SDKSample.WXPayEntryActivity", "bundle.containsKey(WX_PAY_PAREM)");
			String requestStr = bundle.getString("wxPayParems");
			Logger.logInfoWithTag("MicroMsg.SDKSample.WXPayEntryActivity", "bundle.containsKey(WX_PAY_PAREM)  requestStr=" + requestStr);
			if (TextUtils.isEmpty(requestStr)) {
				ToastUtils.showToastById(this, R.string.init_error);
				finish();
			} else {
				// Clearing the shared flag before sending means the result that comes back is
				// broadcast instead of relaunching the app.
				sPaymentPending = false;
				payStarted = true;
				if (wxApi.isWXAppInstalled()) {
					PayReq request = PayReqParser.parsePayReq(requestStr);
					wxApi.sendReq(request);
					Logger.logInfoWithTag("MicroMsg.SDKSample.WXPayEntryActivity", "api.isWXAppInstalled()");
					finish();
				} else {
					ToastUtils.showToastById(this, R.string.wx_uninstall);
					finish();
				}
			}
		} else {
			wxApi.handleIntent(getIntent(), this);
			Logger.logInfoWithTag("MicroMsg.SDKSample.WXPayEntryActivity", "\tapi.handleIntent(getIntent(), this);");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest callback intent for this reused instance.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
		Logger.logInfo("===onNewIntent==");
	}

	@Override
	public void onReq(BaseReq req) {
		Logger.logInfoWithTag("MicroMsg.SDKSample.WXPayEntryActivity", "onReq ");
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.logInfoWithTag("MicroMsg.SDKSample.WXPayEntryActivity", "onResp" + resp.errCode + "  " + resp.toString());
		// 5: 支付回调类型
		if (resp.getType() == 5) {
			Logger.logInfoWithTag("MicroMsg.SDKSample.WXPayEntryActivity", "sendBroadcast(intent);");
			// With the flag set, the app is relaunched by its package name and errCode is not
			// passed on; otherwise errCode goes out in a broadcast under the wxPayRespCode extra.
			if (sPaymentPending) {
				PackageUtils.launchApp(getApplication(), getPackageName());
				sPaymentPending = false;
			} else {
				Intent intent = new Intent("cn.selrilor.market.wxPayRespCode");
				intent.putExtra("wxPayRespCode", resp.errCode);
				sendBroadcast(intent);
			}

			// payStarted is false in a callback instance, so this finish sets sPaymentPending to
			// true again, even right after it was cleared above.
			finish();
		}
	}
}
