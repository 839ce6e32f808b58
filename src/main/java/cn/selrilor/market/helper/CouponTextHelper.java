/*
 * Builds display strings for red packets and coupons: title resources by type id, a rule line such
 * as spend threshold plus reward, a validity date range and a game-scope line. Every method here
 * treats type 1 as a red packet and types 2 and 3 as coupons.
 */
package cn.selrilor.market.helper;

import android.content.Context;

import cn.selrilor.common.util.TimeFormatter;
import cn.selrilor.market.R;
import cn.selrilor.market.model.Coupons;

public class CouponTextHelper {
	public int getTitleResId(int typeId) {
		int titleResId = 0;
		switch (typeId) {
		case 1:
			titleResId = R.string.red_packet;
			break;
		case 2:
		case 3:
			titleResId = R.string.coupon;
			break;
		}
		return titleResId;
	}

	public int getCouponTid(Coupons coupons) {
		return coupons != null ? coupons.getTid() : 0;
	}

	public String describeCouponRule(int typeId, double su, double price) {
		StringBuilder sb = new StringBuilder();
		switch (typeId) {
		case 1:
			sb.append(su).append("元");
			break;
		case 2:
			sb.append("满").append(su).append("赠").append(price);
			break;
		case 3:
			sb.append("满").append(su).append("减").append(price);
			break;
		}
		String s = sb.toString();
		// Strips the ".0" that appending a whole double produces, only where no digit follows; for
		// example, type 3 with 100.0 and 10.0 becomes 满100减10, while 9.5 is left as it is.
		return s.replaceAll("\\.0(?!\\d)", "");
	}

	public String buildValidityText(int startTime, int endTime) {
		String start = TimeFormatter.formatTime(startTime, "yyyy.MM.dd");
		String end = TimeFormatter.formatTime(endTime, "yyyy.MM.dd");
		return "有效期：" + start + " 至 " + end;
	}

	public String buildUsageLimit(long gid, String gname) {
		StringBuilder sb = new StringBuilder();
		// A gid of 0 means the coupon works in every game, the same test CouponIconHelper uses to
		// pick the common icon.
		if (gid == 0L) {
			sb.append("所有游戏均可使用");
		} else {
			sb.append("仅限" + gname + "使用");
		}
		return sb.toString();
	}

	public String getTypeName(Context context, int typeId) {
		return context.getString(getTitleResId(typeId));
	}

	public int getMyTitleResId(int typeId) {
		int titleResId = 0;
		switch (typeId) {
		case 1:
			titleResId = R.string.my_red_packet;
			break;
		case 2:
		case 3:
			titleResId = R.string.my_coupon;
			break;
		}
		return titleResId;
	}
}
