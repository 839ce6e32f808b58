/*
 * Maps a coupon's type id and game scope to a marker drawable, and shows or hides an ImageView to
 * match.
 */
package cn.selrilor.market.helper;

import android.view.View;
import android.widget.ImageView;

import cn.selrilor.market.R;
import cn.selrilor.market.model.Coupons;

public class CouponIconHelper {
	public static int getIconResId(Coupons coupon) {
		if (coupon != null) {
			switch (coupon.getTid()) {
			case 1:
				return R.drawable.icon_mark_red_packet;
			case 2:
			case 3:
				// Types 2 and 3 take the common icon when gid is 0 and the individual icon for any
				// other gid.
				return coupon.getGid() == 0L ? R.drawable.icon_mark_coupon_common
						: R.drawable.icon_mark_coupon_individual;
			}
		}
		// A null coupon and any type id other than 1, 2 or 3 get a transparent color resource.
		return R.color.hucn_transparent;
	}

	public static void setCouponIcon(ImageView imageView, Coupons coupon) {
		int resId = getIconResId(coupon);
		if (resId != 0) {
			imageView.setImageResource(resId);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}
}
