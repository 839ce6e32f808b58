/*
 * Callback that SwitchButton calls with the new state whenever setCheck actually changes its
 * checked value.
 */
package cn.selrilor.common.view;

public interface OnCheckChangeListener {
	void onCheckChanged(boolean isChecked);
}
