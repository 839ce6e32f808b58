/*
 * Passes drop-down item clicks to an optional selection callback, reading the chosen item from the
 * DropView's adapter by position.
 */
package cn.selrilor.common.dropview;

import android.view.View;
import android.widget.AdapterView;

import cn.selrilor.common.view.dropview.OnDropItemSelectedListener;

/**
 * 点击下拉列表的一项：把位置和该项交给回调，然后关闭列表
 */
class DropItemClickListener implements AdapterView.OnItemClickListener {

	final DropView dropView;

	private final OnDropItemSelectedListener callback;

	DropItemClickListener(DropView dropView, OnDropItemSelectedListener callback) {
		this.dropView = dropView;
		this.callback = callback;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (callback != null) {
			callback.onItemSelected(position, dropView.adapter.getItem(position));
		}
		// This runs even when callback is null, so every click closes the list.
		dropView.dismiss();
	}
}
