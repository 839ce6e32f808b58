/*
 * Tap handler for the photo view; any tap, wherever its x and y fall, finishes ImageShowActivity.
 */
package cn.selrilor.market.ui;

import android.view.View;

import cn.selrilor.common.view.photo.OnTapListener;

/**
 * 点击退出全屏显示图片
 */
class ImageShowTapListener implements OnTapListener {
    final ImageShowActivity activity;

    ImageShowTapListener(ImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTap(View paramView, float x, float y) {
        activity.finish();
    }
}
