/*
 * Caches one game grid cell's views and its current GameInfo, so GameSelectAdapter can reuse the
 * cell and toggle that game when it is clicked.
 */
package cn.selrilor.market.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import cn.selrilor.market.model.GameInfo;

public class GameGridHolder {
	public ImageView iconView;
	public ImageView checkView;
	public ImageView markView;
	public TextView nameView;
	public TextView sizeView;
	public GameInfo info;

	final GameSelectAdapter adapter;

	public GameGridHolder(GameSelectAdapter adapter) {
		this.adapter = adapter;
	}
}
