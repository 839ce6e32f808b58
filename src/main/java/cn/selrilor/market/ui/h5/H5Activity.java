/*
 * Full-screen web host that keeps the screen on while it lives. initViews takes a full wake lock,
 * builds WebViewHolder with this activity's handler, adjusts the content for the keyboard and
 * starts the config fetch. H5UrlCallback, ReloadCallback and configuration changes all post
 * message 50, which handleMessage turns into a page load on the main thread. The reload callback
 * is registered only between onStart and onStop. The wake lock is released when a back press
 * leaves the page, or otherwise in onDestroy.
 */
package cn.selrilor.market.ui.h5;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.broadcasts.CallbackRegistry;

public class H5Activity extends BaseActivity implements Handler.Callback {

	private WebViewHolder layout;

	/**
	 * Created with the activity on the main thread, so messages sent from pool threads are handled
	 * there.
	 */
	Handler handler = new Handler(this);

	private void fetchInitUrl() {
		ConfigFetcher.fetch(H5Constants.INIT_URL, new H5UrlCallback(this));
	}

	private void clearCookies() {
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		CookieManager.getInstance().removeSessionCookie();
		CookieSyncManager.getInstance().sync();
		CookieSyncManager.getInstance().startSync();
	}

	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;

	@Override
	protected void initViews() {
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
		wakeLock.acquire();
		layout = new WebViewHolder(this, handler);
		setContentView(layout.getView());
		KeyboardHelper.attach(this);
		fetchInitUrl();
	}

	@Override
	protected boolean isFullscreen() {
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Messages 0, 1 and 3 come from outside this class; this class and its callbacks post only
		// 50.
		case 0:
			layout.showErrorPage();
			break;
		case 1:
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			layout.loadPage();
			break;
		case 3:
			layout.showNoNetworkPage();
			break;
		case 50:
			layout.loadPage();
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		layout.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The holder handles back first; the activity finishes and cleans up only when the holder
		// returns false.
		boolean canGoBack = layout.onBackPressed();
		if (!canGoBack) {
			super.onBackPressed();
			deleteDatabase("");
			deleteDatabase("");
			clearCookies();
			wakeLock.release();
			// Nulling the lock tells onDestroy that it is already released.
			wakeLock = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reloads the page after a rotation or other change this activity handles itself.
		handler.sendEmptyMessage(50);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Keyed by the simple class name, which onStop uses to remove it.
		CallbackRegistry.getInstance().register(
				H5Activity.class.getSimpleName(),
				new ReloadCallback(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
		CallbackRegistry.getInstance().unregister(
				H5Activity.class.getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed other than by the back key, the screen lock is still held here.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

}
