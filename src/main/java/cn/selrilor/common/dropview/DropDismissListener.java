/*
 * Popup dismiss listener that resets the owning DropView's background to the open-icon drawable
 * whenever its drop-down window closes.
 */
package cn.selrilor.common.dropview;

import android.widget.PopupWindow;

import cn.selrilor.market.R;

/**
 * 下拉列表关闭时把按钮恢复为“展开”图标
 */
class DropDismissListener implements PopupWindow.OnDismissListener {

	final DropView dropView;

	DropDismissListener(DropView dropView) {
		this.dropView = dropView;
	}

	@Override
	public void onDismiss() {
		dropView.setBackgroundResource(R.drawable.download_manager_item_open);
	}
}
