/*
 * Click handler that finishes ImageShowActivity, closing the full-screen image.
 */
package cn.selrilor.market.ui;

import android.view.View;

/**
 * 退出全屏显示图片
 */
class ImageShowCloseListener implements View.OnClickListener {
    final ImageShowActivity activity;

    ImageShowCloseListener(ImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
