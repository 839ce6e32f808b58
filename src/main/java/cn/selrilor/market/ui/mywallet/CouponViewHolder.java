/*
 * Caches the child views of one coupon_item row so CouponAdapter can bind them without repeated
 * lookups; the adapter fills these fields right after inflating the row.
 */
package cn.selrilor.market.ui.mywallet;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 优惠券ViewHolder包括优惠券界面的控件
 */
final class CouponViewHolder {
	/**
	 * 优惠券左侧
	 */
	public LinearLayout llRight;

	/**
	 * 优惠券左侧
	 */
	public TextView tvLeft;

	/**
	 * 优惠券说明
	 */
	public TextView tvExplain;

	/**
	 * 优惠券使用条件
	 */
	public TextView tvCondition;

	/**
	 * 有效期
	 */
	public TextView tvValidity;

	/** 不可用优惠券标签 */
	public ImageView ivLabel;

	/**
	 * 所持有的上层对象引用
	 */
	final CouponAdapter owner;

	CouponViewHolder(CouponAdapter owner) {
		this.owner = owner;
	}
}
