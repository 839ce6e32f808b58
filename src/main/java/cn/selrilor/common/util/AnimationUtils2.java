package cn.selrilor.common.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 */
public class AnimationUtils2 {
	
	/**
	 * 设置透明度渐变动画
	 * @param fromAlpha 	开始透明度  0 ~ 1 之间
	 * @param toAlpha 	结束后透明度  0 ~ 1 之间
	 * @param duration 持续时间
	 * @param animationListener 动画监听器（不用可为null）
	 * @return animation
	 */
	public static Animation createAlphaAnimation(float fromAlpha, float toAlpha, int duration, 
			Animation.AnimationListener animationListener) {
		// setFillAfter(true) keeps the view at toAlpha after the animation ends. duration is in
		// milliseconds.
		Animation hideAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		hideAnimation.setDuration(duration);
		hideAnimation.setFillAfter(true);
		if (animationListener != null) {
			hideAnimation.setAnimationListener(animationListener);
		}
		return hideAnimation;
	}
	
	/**
	 * 设置移动动画
	 * @param fromXType 		X轴开始类型
	 * @param toXType			X轴结束类型
	 * @param fromYType		Y轴开始类型
	 * @param toYType			Y轴结束类型
	 * @param duration	 	持续时间
	 * @param animationListener 	动画监听器（不用可为null）
	 * @return animation
	 */
	public static Animation createTranslateAnimation(Context context, int fromXType, float fromXValue, int toXType, float toXValue, 
			int fromYType, float fromYValue, int toYType, float toYValue,
			int duration, Animation.AnimationListener animationListener) {
		// Each type is Animation.ABSOLUTE, RELATIVE_TO_SELF or RELATIVE_TO_PARENT, and it decides
		// how the matching value is read. The view stays at the end position.
		Animation hideAnimation = new TranslateAnimation(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
		hideAnimation.setDuration(duration);
		hideAnimation.setFillAfter(true);
		if (animationListener != null) {
			hideAnimation.setAnimationListener(animationListener);
		}
		return hideAnimation;
	}

}
