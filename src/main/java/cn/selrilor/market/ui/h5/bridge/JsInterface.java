/*
 * Bridge between page JavaScript and the app. Methods marked @JavascriptInterface are callable
 * from the page and run on a WebView background thread. They act on the hosting activity, system
 * settings, stored preferences and the shared handler. Payment results come back through
 * upPayResult to PayHelper, whose JsCallback calls back into the page.
 */
package cn.selrilor.market.ui.h5.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.ui.h5.H5Prefs;
import cn.selrilor.market.ui.h5.PayHelper;

public class JsInterface {

  WebView webView;
  private Handler handler;
  private Activity activity;
  private PayHelper payHelper;

  public JsInterface(Handler handler, Activity activity, WebView webView) {
    this.webView = webView;
    this.activity = activity;
    this.handler = handler;
    // The JsCallback gives PayHelper a way to call back into this bridge's WebView.
    payHelper = new PayHelper(new JsCallback(this), activity);
  }

  @JavascriptInterface
  public void call(String number) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_DIAL);
    // The number follows tel: exactly as given; ACTION_DIAL opens the dialer without placing the
    // call.
    intent.setData(Uri.parse("tel:" + number));
    activity.startActivity(intent);
  }

  @JavascriptInterface
  public String getVersionName() {
    return AppUtils.getVersionName(activity);
  }

  @JavascriptInterface
  public void setNetwork() {
    activity.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
  }

  @JavascriptInterface
  public int getApkVersion() {
    // The page always receives -1.
    return -1;
  }

  @JavascriptInterface
  public void back() {
    activity.onBackPressed();
  }

  @JavascriptInterface
  public void alert(final String message) {
    ToastUtils.showToast(activity, message);
  }

  @JavascriptInterface
  public void refresh() {
    // Asks the handler's owner to act on message 50.
    handler.sendEmptyMessage(50);
  }

  @JavascriptInterface
  public void setIgnoreUpgradeVersion(int version) {
    H5Prefs.setForceUpgrade(activity, version);
  }

  @JavascriptInterface
  public int getIgnoreUpgradeVersion() {
    return H5Prefs.getForceUpgrade(activity);
  }

  @JavascriptInterface
  public void pay(String payParams, String payType, String scheme) {
    // The page passes params first, while PayHelper takes type, then scheme, then params.
    payHelper.pay(payType, scheme, payParams);
  }

  @JavascriptInterface
  public void setScreenLandscape() {
    // Requests a change only when the orientation differs.
    if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
  }

  @JavascriptInterface
  public void setScreenPortrait() {
    if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  public void upPayResult(String result) {
    if (payHelper != null) {
      payHelper.onPayResult(result);
    }
  }

  public void joinQQGroup(String qqKey) {
    // Not callable from the page; it opens whatever app handles the given string as a URI.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(qqKey));
    activity.startActivity(intent);
  }

}
