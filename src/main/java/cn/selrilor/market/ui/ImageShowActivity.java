/*
 * Full-screen image viewer that gets a list of image URLs and a start index through intent extras.
 * It builds one black frame page per URL and passes the pages to an AdView, used here as a
 * non-looping pager, then jumps to the start index. Extra keyStyle 1 gives zoomable, centered
 * images; any other value stretches each image to fill its page. A missing or empty list closes
 * the screen at once, and every finish uses fade animations. Umeng analytics is paused and resumed
 * with the activity.
 */
package cn.selrilor.market.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.util.Logger;
import cn.selrilor.common.view.adview.AdView;
import cn.selrilor.common.view.zoom.ZoomImageView;
import cn.selrilor.market.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示
 */
public class ImageShowActivity extends Activity {

    // 图片集合
    private List<String> imageUrls;

    /**
     * AdView used as a swipeable pager of image pages.
     */
    private AdView imagePager;

    /**
     * 将一组url图片创建页面的View集合 1.imageUrls 图片集合 2.clickListener 点击事件 3.isZoom 是否有缩放功能
     */
    private List<View> createPageViews(List<String> imageUrls, OnClickListener clickListener, boolean isZoom) {

        // One page per URL, in list order.
        List<View> pageViewList = new ArrayList<View>();

        Logger.logInfo("图片数目  " + imageUrls.size());

        for (int i = 0; i < imageUrls.size(); i++) {

            FrameLayout framelayout = new FrameLayout(this);
            framelayout.setBackgroundColor(Color.BLACK);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;

            // 图片的适配方式，FIT_XY是全部铺满模式
            ImageView imageView = null;
            // Zoom pages use a centered ZoomImageView with a photo-tap listener; other pages use
            // FIT_XY, which stretches the image to fill the frame.
            if (isZoom) {
                imageView = new ZoomImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                (((ZoomImageView) imageView)).setOnPhotoTapListener(new ImageShowTapListener(this));
            } else {
                imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            ImageLoader.getInstance().displayImage(imageUrls.get(i), imageView);
            // The frame keeps focus to itself so the image inside never takes it; each frame gets
            // the click listener passed in.
            framelayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            framelayout.setOnClickListener(clickListener);
            framelayout.addView(imageView);

            // 每张图片一页
            pageViewList.add(framelayout);
        }
        return pageViewList;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close, including the early finish in onCreate for an empty list.
        overridePendingTransition(R.anim.alpha_in_0, R.anim.alpha_out_0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show_layout);
        imagePager = (AdView) findViewById(R.id.adview);
        Intent intent = this.getIntent();
        // Unchecked cast of the serialized extra; the return after finish below keeps a null or
        // empty list from being used.
        imageUrls = (List<String>) intent.getSerializableExtra("imageUrls");
        // Defaults to the first image when no index is given.
        int keyIndex = intent.getIntExtra("imageIndex", 0);
        /* 图片集合为空时关闭页面 */
        if (null == imageUrls || imageUrls.size() < 1) {
            finish();
            return;
        }
        imagePager.setLoop(false);
        OnClickListener listener = new ImageShowCloseListener(this);

        // keyStyle defaults to 2, so only an explicit 1 selects the zoom style.
        if (getIntent().getIntExtra("keyStyle", 2) == 1) {
            imagePager.initStyle(2);
            imagePager.addImages(createPageViews(imageUrls, listener, true));
        } else {
            imagePager.initStyle(0);
            imagePager.addImages(createPageViews(imageUrls, listener, false));
        }
        imagePager.setIndex(keyIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the Umeng session follows the
        // activity's lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

}
