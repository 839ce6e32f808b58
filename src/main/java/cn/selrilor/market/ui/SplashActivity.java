/*
 * Shows the cached splash image, then sends the config (00015) and home-data (00042) requests
 * while a delayed message 1 acts as a deadline. Whichever reaches navigateToHome first,
 * SplashConfigCallback or the handler, starts MainActivity and finishes. isFinishing turns every
 * later call into a no-op. onDestroy drops a still-pending deadline, so the handler cannot call
 * back into a destroyed activity.
 */
package cn.selrilor.market.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.R;
import cn.selrilor.market.prefs.LoginPrefs;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.ConfigInfoResponse;
import cn.selrilor.market.proxy.response.HomeDataResponse;
import cn.selrilor.market.util.Pager;

import java.io.File;

/**
 * 启动页：显示缓存的启动图，请求配置信息(00015)和首页数据(00042)，然后进入主界面。<BR>
 * The config response opens home at once (SplashConfigCallback); message 1 opens it when the
 * config fails or does not arrive within TIMEOUT ms.
 */
public class SplashActivity extends BaseActivity implements Handler.Callback {

	/**
	 * Message 1 fires this many ms after initViews unless navigateToHome has already removed it.
	 */
	static final long TIMEOUT = 3000L;

	/** Message 1: open home without waiting any longer for the config. */
	Handler handler = new Handler(Looper.getMainLooper(), this);

	@Override
	protected boolean isFullscreen() {
		return true;
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.hucn_layout_splash);
		showSplashImage((ImageView) findViewById(R.id.iv_splash));

		// Queued before either request starts, so a config request that never answers still ends
		// on home after TIMEOUT.
		handler.sendEmptyMessageDelayed(1, TIMEOUT);

		BaseRequest<ConfigInfoResponse> configRequest = new BaseRequest<ConfigInfoResponse>(this,
				ConfigInfoResponse.class, "00015");
		configRequest.addParam("m", "config");
		configRequest.setListener(new SplashConfigCallback(this));
		configRequest.execute();

		// Same request and cache time as HomeFragment's first page.
		Pager pager = new Pager();
		BaseRequest<HomeDataResponse> homeRequest = new BaseRequest<HomeDataResponse>(this,
				HomeDataResponse.class, "00042");
		homeRequest.setBackoff(2L, 2);
		homeRequest.addParam("page", pager.getPage() + "");
		homeRequest.addParam("pagesize", pager.getPageSize() + "");
		homeRequest.setListener(new SplashHomeDataCallback(this));
		homeRequest.execute();
	}

	/**
	 * Shows the splash image MainActivity cached (see cacheLoadingAd), if it is on disk.
	 */
	private void showSplashImage(ImageView view) {
		String url = LoginPrefs.getInstance(this).getSplashImageUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The disk cache is looked up by the loader's generated key for the url. If the file is
		// missing or evicted, the view keeps what the layout gave it.
		File file = ImageLoader.getInstance().getDiskCache().get(ImageLoader.generateKey(url));
		if (file != null && file.exists()) {
			view.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			navigateToHome();
		}
		// Every message counts as consumed; only what == 1 has an effect.
		return true;
	}

	/**
	 * 进入主界面. Runs once: a later call (timeout after the config, or the reverse) does nothing.
	 */
	void navigateToHome() {
		// finish() makes isFinishing true, so a second caller returns here. For example, if the
		// config answers at 1 s, a timeout that somehow still arrived would stop here; a config
		// answer that comes after the timeout also stops here.
		if (isFinishing()) {
			return;
		}
		handler.removeMessages(1);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(1);
		super.onDestroy();
	}
}
