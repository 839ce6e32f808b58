/*
 * Bitmap helpers: one turns any Drawable into a Bitmap, drawing it onto a canvas when it is not
 * already backed by a bitmap; the other releases the bitmap shown in an ImageView.
 */
package cn.selrilor.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 位图工具类
 */
public class BitmapUtil {

	/**
	 * Drawable 转 Bitmap。BitmapDrawable 直接返回其位图；null 返回 null
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// The drawable's own bitmap is returned rather than a copy, so recycling the result also
		// affects the drawable.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable without an intrinsic size (e.g. a colour) is drawn into a 1x1 bitmap.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		// ARGB_8888 keeps transparency; a 100x50 drawable becomes a 100x50 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 回收 ImageView 中的位图。先把图片从控件上移走，再回收
	 */
	public static void recycle(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		// The view is detached from the image first, so it never tries to draw a recycled bitmap.
		imageView.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// The isRecycled check stops the same bitmap from being recycled twice.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
