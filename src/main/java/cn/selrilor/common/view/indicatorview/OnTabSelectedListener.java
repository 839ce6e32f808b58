/*
 * Callback told the index of each page the pager selects.
 */
package cn.selrilor.common.view.indicatorview;

public interface OnTabSelectedListener {
	public void onTabSelected(int position);
}
