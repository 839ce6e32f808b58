/*
 * LinearLayout layout params that accept XML with no layout_width or layout_height attribute.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomLayoutParams extends LinearLayout.LayoutParams {
	
	public CustomLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	
	public CustomLayoutParams(int width, int height) {
		super(width, height);
	}
	
	
	@Override
	protected void setBaseAttributes(TypedArray a,
			int widthAttr, int heightAttr) {
		// Android's own LayoutParams reads both attributes as required. Here a missing one falls
		// back to WRAP_CONTENT instead, so an item with only layout_width set gets a WRAP_CONTENT
		// height.
		if (a.hasValue(widthAttr)) {
			width = a.getLayoutDimension(widthAttr, "layout_width");
		} else {
			width = WRAP_CONTENT;
		}

		if (a.hasValue(heightAttr)) {
			height = a.getLayoutDimension(heightAttr, "layout_height");
		} else {
			height = WRAP_CONTENT;
		}
	}

}
