/*
 * Closes the update dialog when its view is clicked.
 */
package cn.selrilor.market.ui;

import android.view.View;

class UpdateDialogCloseListener implements View.OnClickListener {

	UpdateDialogCloseListener(UpdateDialogActivity updateDialogActivity) {
		activity = updateDialogActivity;
	}

	final UpdateDialogActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
