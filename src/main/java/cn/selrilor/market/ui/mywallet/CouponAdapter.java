/*
 * Binds Coupons items to rows of coupon_item and reuses each row's CouponViewHolder through the
 * view tag. With showDisabled set, rows are styled as enabled or disabled by game id and the
 * status label is hidden. Otherwise the label marks each coupon as used or expired by its use
 * time. In both modes the explain, condition and validity texts come from CouponTextHelper.
 */
package cn.selrilor.market.ui.mywallet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.helper.CouponTextHelper;
import cn.selrilor.market.model.Coupons;
import cn.selrilor.market.ui.adapters.BaseListAdapter;

/**
 * 优惠券列表的Adapter
 * 
 */
public class CouponAdapter extends BaseListAdapter<Coupons> {
	
	/**
	 * 优惠券Text的帮助类
	 * */
	CouponTextHelper helper = new CouponTextHelper();

	/**
	 * Chooses between the two styling modes in getView; it defaults to the used-or-expired mode.
	 */
	private boolean showDisabled = false;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            context
	 */
	public CouponAdapter(Context context) {
		super(context);
	}

	public void setShowDisabled(boolean showDisabled) {
		this.showDisabled = showDisabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder = null;

		// A fresh row is inflated and its child views are cached in a holder stored as the tag. A
		// recycled row reuses that holder, so state set below carries over from the row's previous
		// item unless it is overwritten.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.coupon_item, null);
			holder = new CouponViewHolder(this);

			holder.tvExplain = (TextView) convertView
					.findViewById(R.id.tv_explain);

			holder.tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
			holder.llRight = (LinearLayout) convertView
					.findViewById(R.id.ll_right);
			holder.tvCondition = (TextView) convertView
					.findViewById(R.id.tv_condition);
			holder.tvValidity = (TextView) convertView
					.findViewById(R.id.tv_validity);

			holder.ivLabel = (ImageView) convertView
					.findViewById(R.id.iv_lable);

			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		Coupons coupons = this.items.get(position);
		if (coupons != null) {

			if (showDisabled) {
				// A game id of 0 keeps the texts enabled with the specific_ backgrounds; any other
				// id gets the common_ backgrounds and disabled texts.
				if (coupons.getGid() == 0) {
					holder.tvLeft.setEnabled(true);
					holder.tvExplain.setEnabled(true);
					holder.tvCondition.setEnabled(true);
					holder.tvValidity.setEnabled(true);
					holder.tvLeft
							.setBackgroundResource(R.drawable.specific_left_normal);
					holder.llRight
							.setBackgroundResource(R.drawable.specific_right_normal);

				} else {
					holder.tvLeft
							.setBackgroundResource(R.drawable.common_left_normal);
					holder.llRight
							.setBackgroundResource(R.drawable.common_right_normal);
					holder.tvLeft.setEnabled(false);
					holder.tvExplain.setEnabled(false);
					holder.tvCondition.setEnabled(false);
					holder.tvValidity.setEnabled(false);
				}
				holder.ivLabel.setVisibility(View.GONE);
			} else {
				// Example: a use_time of 0 or below shows the coupon_overtime label and timeout
				// backgrounds, while any positive use_time shows the used label and used
				// backgrounds.
				holder.ivLabel.setVisibility(View.VISIBLE);
				// 判断优惠券状态
				if (coupons.getUse_time() > 0) {
					// 已使用的优惠券
					holder.ivLabel
							.setImageResource(R.drawable.coupon_used);
					holder.tvLeft
							.setBackgroundResource(R.drawable.coupon_used_left_normal);
					holder.llRight
							.setBackgroundResource(R.drawable.coupon_used_right_normal);
				} else {
					// 已过期的优惠券
					holder.ivLabel
							.setImageResource(R.drawable.coupon_overtime);
					holder.tvLeft
							.setBackgroundResource(R.drawable.coupon_timeout_left_normal);
					holder.llRight
							.setBackgroundResource(R.drawable.coupon_timeout_right_normal);
				}
			}

			// 优惠券说明（针对哪个游戏）
			holder.tvExplain.setText(helper.buildUsageLimit(coupons.getGid(),
					coupons.getGamename()));

			// 优惠券使用条件
			holder.tvCondition.setText(helper.describeCouponRule(
					coupons.getTid(), coupons.getUnit(), coupons.getDiscount()));

			// 有效期
			holder.tvValidity.setText(helper.buildValidityText(coupons
					.getStart_time(), coupons.getEnd_time()));

		}
		return convertView;
	}
}
