/*
 * Closes the share screen when its view is clicked.
 */
package cn.selrilor.market.ui;

import android.view.View;

/**
 * 关闭按钮监听
 */
class ShareCloseListener implements View.OnClickListener {

	ShareCloseListener(ShareActivity shareActivity) {
		activity = shareActivity;
	}

	final ShareActivity activity;

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
