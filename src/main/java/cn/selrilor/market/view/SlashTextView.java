/*
 * Draws two strings centred on the view's middle with a slanted line between them. onDraw ends the
 * left string textGap pixels left of centre and starts the right string textGap pixels right of
 * centre, set a little lower. The line is rotated about the centre. Text sizes are converted to
 * pixels with the current display metrics, and setting a size or either string triggers a redraw;
 * nothing is drawn unless both strings are non-empty.
 */
package cn.selrilor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 中间带斜线的左右两段文字，例如：<br>
 * 左侧文字 / 右侧文字
 */
public class SlashTextView extends View {

    private String leftText; // 最左边文字信息

    private String rightText; // 最右边文字信息

    /**
     * Raw pixels, not scaled by density.
     */
    private int textGap = 10;

    private Paint leftPaint; // 画笔 左边文本

    private Paint rightPaint; // 画笔 右边文本

    private Paint linePaint; // 画笔 线

    private Rect textBounds = new Rect();

    private Paint strokePaint = new Paint();

    public SlashTextView(Context context) {
        this(context, null);
    }

    public SlashTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlashTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        leftPaint = new Paint();
        leftPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        rightPaint = new Paint();
        rightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        linePaint = new Paint();
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(2);

        // Default sizes are 19sp and 16sp, converted through toPixels. For example, at density 2
        // with the normal font scale, 19sp becomes 38 px.
        setLeftTextSize(19);

        setRightTextSize(16);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
    }

    private void drawLeftText(Canvas canvas, int midX, int midY) {
        leftPaint.getTextBounds(leftText, 0, leftText.length(), textBounds);

        // textBounds.right is the glyph extent to the right of the drawing origin, so the text's
        // right edge lands at midX - textGap. The baseline sits on the vertical centre.
        int leftX = midX - textBounds.right - textGap;
        int leftY = midY;
        canvas.drawText(leftText, leftX, leftY, leftPaint);
    }

    private void drawRightText(Canvas canvas, int midX, int midY) {
        rightPaint.getTextBounds(rightText, 0, rightText.length(), textBounds);

        Paint.FontMetrics fontMetrics = rightPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;

        int rightX = (int) (midX + textGap);
        // Lowering the baseline by half the font height puts the right string below the left one,
        // whose baseline is on midY.
        int rightY = (int) (midY + fontTotalHeight / 2);
        canvas.drawText(rightText, rightX, rightY, rightPaint);
    }

    private float toPixels(int unit, float size) {
        Context c = getContext();
        Resources r;

        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }

    private void drawSlash(Canvas canvas, int midX, int midY) {
        canvas.save();
        // Rotating by -65 degrees around the centre tilts the horizontal line into a slash. The
        // half-length midX / 3 + 5 gives, for example, 55 on each side for a 300 px wide view.
        canvas.rotate(-65, midX, midY);
        int lineWidth = midX / 3 + 5;
        canvas.drawLine(midX - lineWidth, midY, midX + lineWidth, midY, linePaint);
        canvas.restore();
    }

    public void setLeftTextSizeWithUnit(int unit, float size) {
        size = toPixels(unit, size);
        // Only a real change in pixel size triggers invalidate, so setting the same size again
        // does not redraw.
        if (leftPaint.getTextSize() != size) {
            leftPaint.setTextSize(size);
            invalidate();
        }
    }

    public void setRightTextSizeWithUnit(int unit, float size) {
        size = toPixels(unit, size);
        if (rightPaint.getTextSize() != size) {
            rightPaint.setTextSize(size);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (TextUtils.isEmpty(leftText) || TextUtils.isEmpty(rightText)) {
            return;
        }

        int midX = getWidth() / 2;
        int midY = getHeight() / 2;

        drawLeftText(canvas, midX, midY);

        drawRightText(canvas, midX, midY);

        drawSlash(canvas, midX, midY);

    }

    public final void setLeftText(String str) {
        leftText = str;
        invalidate();
    }

    /**
     * Colour changes do not call invalidate, so they appear on the next redraw, such as after a
     * text or size change.
     */
    public void setLeftTextColor(int color) {
        leftPaint.setColor(color);
    }

    public void setLeftTextSize(float size) {
        setLeftTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public final void setRightText(String str) {

        rightText = str;

        invalidate();
    }

    public void setRightTextColor(int color) {

        rightPaint.setColor(color);
    }

    public void setRightTextSize(float size) {

        setRightTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
