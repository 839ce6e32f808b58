/*
 * Records which coupons have been obtained, keyed by a coupon ID plus an identify number, by
 * delegating to GetCouponDb.
 */
package cn.selrilor.common.manager;

import android.content.Context;

import cn.selrilor.common.db.GetCouponDb;

/**
 * 代金券管理器
 */
public class CouponStore {
	public static boolean hasCoupon(Context context, String couponId, long identify) {
		return GetCouponDb.hasCoupon(context, couponId, identify);
	}

	/**
	 * Synchronized so that concurrent saves reach the database one at a time.
	 */
	public static synchronized void saveCoupon(Context context, String couponId, long identify) {
		GetCouponDb.addCoupon(context, couponId, identify);
	}
}
