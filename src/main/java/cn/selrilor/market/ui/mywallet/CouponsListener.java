package cn.selrilor.market.ui.mywallet;

import android.view.View;
import android.widget.AdapterView;

/**
 * CouponsPanel的监听器接口
 * 
 */
public interface CouponsListener {

	/**
	 * 可用优惠券界面Item点击监听方法
	 * 
	 * @param arg0
	 *            parent
	 * @param arg1
	 *            view
	 * @param arg2
	 *            position
	 * @param arg3
	 *            id
	 */
	public void onAvailableItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3);

	/**
	 * 不可用优惠券界面Item点击监听方法
	 * 
	 * @param arg0
	 *            parent
	 * @param arg1
	 *            view
	 * @param arg2
	 *            position
	 * @param arg3
	 *            id
	 */
	public void onUnavailableItemClick(AdapterView<?> arg0, View arg1,
			int arg2, long arg3);

	/**
	 * 首次切换到可用优惠券且列表数据不足时回调
	 */
	public void onAvailableFirstShow();

	/**
	 * 首次切换到不可用优惠券且列表数据不足时回调
	 */
	public void onUnavailableFirstShow();

	/**
	 * 可用优惠券界面上拉加载时回调
	 */
	public void onAvailableEmptyRetry();

	/**
	 * 不可用优惠券界面上拉加载时回调
	 */
	public void onUnavailableEmptyRetry();
}
