package cn.selrilor.common.view.dropview;

/**
 * 下拉列表选中回调
 */
public interface OnDropItemSelectedListener {

	/**
	 * @param position 选中项在列表中的位置
	 * @param item 选中项
	 */
	void onItemSelected(int position, Object item);
}
