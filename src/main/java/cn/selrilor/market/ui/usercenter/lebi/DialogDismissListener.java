/*
 * Click handler that dismisses the one CustomDialog it was built with, used for the close icon of
 * each task dialog in LebiTaskListView.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.view.View;

import cn.selrilor.market.view.CustomDialog;

/**
	 * 对话框点击关闭的Listener
	 * 
	 */
	class DialogDismissListener implements View.OnClickListener {

		final LebiTaskListView listView;
		private final CustomDialog dialog;

		DialogDismissListener(LebiTaskListView listView, final CustomDialog dialog) {
			this.listView = listView;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			this.dialog.dismiss();
		}
	}
