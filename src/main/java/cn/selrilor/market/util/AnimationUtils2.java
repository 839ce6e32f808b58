/*
 * Builds one view animation that moves a view from a start point to an end point while shrinking
 * it to nothing. The duration comes from a static field that every call shares.
 */
package cn.selrilor.market.util;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画创建<br>
 */
public class AnimationUtils2 {
    /**
     * Duration in milliseconds for every set this class builds. It is static, so a change affects
     * all later calls.
     */
    private static int duration = 800;

    /**
     * 创建移动和缩放的View动画<br>
     * @param fromX 起始X坐标
     * @param toX 终点X坐标
     * @param fromY 起始Y坐标
     * @param toY 终点Y坐标
     * @param listener 动画监听
     * @return 移动动画
     */
    public static AnimationSet createMoveScaleAnimation(int fromX, int toX, int fromY, int toY, Animation.AnimationListener listener){
        // Passing true makes the child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        // The whole set starts 200 ms after it is started.
        set.setStartOffset(200);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setAnimationListener(listener);
        set.setDuration(duration);

        TranslateAnimation aTranslate = new TranslateAnimation(fromX, toX, fromY, toY);
        set.addAnimation(aTranslate);

        // Scales from full size to zero around an absolute pivot at (toX, toY) in the view's own
        // coordinates. For example, toX=300 and toY=500 shrink it toward the local point (300,
        // 500).
        ScaleAnimation aScale = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.ABSOLUTE, toX, Animation.ABSOLUTE, toY);
        set.addAnimation(aScale);
        return set;
    }
}
