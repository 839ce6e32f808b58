package cn.selrilor.market.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;

/**
 * Color drawable that paints a rounded rectangle of fixed size w by h from the canvas origin,
 * regardless of its bounds.
 */
class RoundRectDrawable extends ColorDrawable {
    final TagFlowBuilder owner;
    private final float w;
    private final float h;
    private final int color;
    private final float radiusRatio;//圆角半径与高度之比

    RoundRectDrawable(TagFlowBuilder owner,
                      int superColor, float w, float h, int botColor,
                      float radiusRatio) {
        super(superColor);
        this.owner = owner;
        this.w = w;
        this.h = h;
        this.color = botColor;
        this.radiusRatio = radiusRatio;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF area = new RectF(0, 0, w, h);
        Paint paint2 = new Paint();
        paint2.setColor(color);
        paint2.setAntiAlias(true);
        // Both corner radii are radiusRatio times h; for h 60 and ratio 0.5 the radius is 30,
        // which gives fully round ends.
        canvas.drawRoundRect(area, radiusRatio * h, radiusRatio * h,
                paint2);
    }

}
