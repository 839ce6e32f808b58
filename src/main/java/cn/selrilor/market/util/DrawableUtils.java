/*
 * Makes a solid-colour shape drawable whose four corners share one radius, given in pixels.
 */
package cn.selrilor.market.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawable的创建<br>
 */
public class DrawableUtils {
    public static Drawable createRoundedDrawable(float roundedRadius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(roundedRadius);
        drawable.setColor(color);
        return drawable;
    }
}
