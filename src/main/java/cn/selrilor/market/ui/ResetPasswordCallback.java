/*
 * Image-loader listener that MainActivity creates with a url. Only the load-complete callback is
 * overridden, and it stores url, not imageUri, in LoginPrefs as the splash image. Failed or
 * cancelled loads fall to SimpleImageLoadingListener's empty methods and leave the stored URL
 * unchanged.
 */
package cn.selrilor.market.ui;

import android.graphics.Bitmap;
import android.view.View;

import cn.selrilor.market.prefs.LoginPrefs;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Caches the splash image: once the image at url is loaded (and so in the disk cache), url is
 * recorded as the splash image that SplashActivity shows and cacheLoadingAd compares against.
 */
class ResetPasswordCallback extends SimpleImageLoadingListener {
    final MainActivity activity;
    private final String url;

    ResetPasswordCallback(MainActivity mainActivity, String url) {
        activity = mainActivity;
        this.url = url;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        LoginPrefs.getInstance(activity).setSplashImageUrl(url);
    }
}
