/*
 * Exposes the inherited drop-down setUp under the name setup, passing the anchor view, the
 * DropItem adapter and the listener through unchanged; the constructors likewise delegate.
 */
package cn.selrilor.common.view.dropview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉列表控件（{@link cn.selrilor.common.dropview.DropView}），数据为 {@link DropItem}
 */
public class DropView extends cn.selrilor.common.dropview.DropView {

	public DropView(Context context) {
		super(context);
	}

	public DropView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param anchorView 下拉列表显示在它下方
	 * @param item 列表数据
	 * @param listener 选中回调
	 */
	public void setup(View anchorView, DropItem item, OnDropItemSelectedListener listener) {
		setUp(anchorView, item, listener);
	}
}
