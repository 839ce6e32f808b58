/*
 * Caches the views of one LebiLogAdapter row so recycled rows skip repeated findViewById lookups.
 */
package cn.selrilor.market.ui.adapters;

import android.view.View;
import android.widget.TextView;

class LebiLogViewHolder {
	TextView dateText;
	TextView scoreText;
	View lineView;
	View circleView;
	TextView descriptionText;
	final LebiLogAdapter adapter;

	LebiLogViewHolder(LebiLogAdapter adapter) {
		this.adapter = adapter;
	}

}
