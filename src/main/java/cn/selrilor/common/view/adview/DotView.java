/*
 * Draws a row of indicator dots from the left edge. The setters store radius, spacing, count and
 * the selected index and then invalidate; onDraw paints each dot with the normal or the selected
 * paint.
 */
package cn.selrilor.common.view.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 轮播指示点：totalCount 个圆点，选中的一个高亮。
 * 每个点占 radius * 2 + margin 的宽度，点在格子中居中。
 */
public class DotView extends View {

	private int radius;

	private int margin;

	private int totalCount;

	private int selected;

	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DotView(Context context) {
		super(context);
		normalPaint.setColor(Color.argb(0x88, 0xff, 0xff, 0xff));
		selectedPaint.setColor(Color.WHITE);
	}

	public void setRadius(int radius) {
		this.radius = radius;
		invalidate();
	}

	public void setMargin(int margin) {
		this.margin = margin;
		invalidate();
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
		// A selection left out of range by a smaller count goes back to 0; selectPosition does no
		// such check.
		if (selected >= totalCount) {
			selected = 0;
		}
		invalidate();
	}

	public void selectPosition(int position) {
		selected = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cell = radius * 2 + margin;
		float cy = getHeight() / 2f;
		for (int i = 0; i < totalCount; i++) {
			// With radius 4 and margin 6 each cell is 14 px, so dot i is centred at 14i + 7.
			float cx = i * cell + cell / 2f;
			canvas.drawCircle(cx, cy, radius, i == selected ? selectedPaint : normalPaint);
		}
	}
}
