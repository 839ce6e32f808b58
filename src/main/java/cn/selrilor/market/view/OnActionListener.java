/*
 * Single callback interface with no arguments and no return value.
 */
package cn.selrilor.market.view;

public interface OnActionListener {
	void onAction();
}
