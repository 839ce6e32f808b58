/*
 * Converts dp to pixels and reads screen and status bar sizes from display metrics and resources.
 */
package cn.selrilor.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具类
 */
public class DensityUtil {

	/**
	 * dp 转 px。不需要 Context，用系统的屏幕密度
	 */
	public static int dip2px(int dp) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 is 5.0, which gives 5.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 获取状态栏高度，取不到时返回 0
	 */
	public static int getStatusBarHeight(Context context) {
		// The height is looked up by name among the android framework's dimension resources; an id
		// of 0 means it was not found.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	public static int getScreenWidth(Context context) {
		// Width in pixels taken from the context's resources.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取屏幕尺寸 {宽, 高}
	 */
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Fills metrics from the window's default display, so the sizes are in pixels.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
