/*
 * Callback that the coupon hide handler invokes after the coupon view is hidden.
 */
package cn.selrilor.common.view;

public interface OnFinishListener{
	
	/**
	 * 动画执行完成
	 */
	void onFinish();
}
