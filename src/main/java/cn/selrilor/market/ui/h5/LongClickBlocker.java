/*
 * Consumes every long press on the WebView, so no default long-press handling runs.
 */
package cn.selrilor.market.ui.h5;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
	final WebViewHolder	owner;
	
	LongClickBlocker(WebViewHolder owner) {
	  this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
	
}
