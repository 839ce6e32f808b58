/*
 * Renders one line from the owner's items, paint and scroller. While the scroller runs, it redraws
 * every frame and shifts two lines by the scroller's position minus scrollPosition times the view
 * height.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the current item of a ScrollUpTextView, vertically centred. While the owner's scroller
 * runs, the previous item moves up and out as the current one moves in from below.
 */
class ScrollTextLine extends View {

    final ScrollUpTextView owner;

    ScrollTextLine(ScrollUpTextView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!owner.hasItems()) {
            return;
        }
        int size = owner.items.size();
        // Wraps the index, so a currentIndex of 7 over 5 items draws item 2.
        int index = owner.currentIndex % size;
        Paint.FontMetrics fm = owner.textPaint.getFontMetrics();
        int height = getHeight();
        // Centres the text box vertically; fm.top is negative, so subtracting it moves the
        // baseline down from the top of the box.
        float baseline = (height - owner.textHeight) / 2 - fm.top;
        float x = getPaddingLeft();
        if (owner.scroller.computeScrollOffset()) {
            float offset = owner.scroller.getCurrY() - owner.scrollPosition * height;
            // Adding size before the modulo makes the item before index 0 the last item instead of
            // a negative index.
            ScrollUpItem previous = owner.items.get((index - 1 + size) % size);
            canvas.drawText(text(previous), x, baseline - offset, owner.textPaint);
            canvas.drawText(text(owner.items.get(index)), x, baseline + height - offset, owner.textPaint);
            invalidate();
        } else {
            canvas.drawText(text(owner.items.get(index)), x, baseline, owner.textPaint);
        }
    }

    private static String text(ScrollUpItem item) {
        return item.title == null ? "" : item.title;
    }
}
