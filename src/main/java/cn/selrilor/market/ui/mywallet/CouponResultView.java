/*
 * Shows the result of claiming a coupon or red packet. setData stores the claim type, the
 * amount-or-id value and the share text, and sets the operation button text. showResult then draws
 * the red packet or the coupon by type and shows the share button. showFailure shows a message
 * with the no-coupon image and the back button.
 */
package cn.selrilor.market.ui.mywallet;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.helper.CouponTextHelper;
import cn.selrilor.market.proxy.response.GetCouponResponse;
import cn.selrilor.market.ui.base.BasePage;
import cn.selrilor.market.util.SpanUtils;

/**
 * 领取优惠券结果界面
 * 
 */
public class CouponResultView extends BasePage<GetCouponResponse> {
	/**
	 * 优惠券使用文字说明帮助类
	 * */
	private CouponTextHelper textHelper = new CouponTextHelper();
	/**
	 * 操作
	 */
	private Button btnOperation;

	/**
	 * 操作说明
	 */
	private TextView tvLabel;

	/**
	 * 红包
	 */
	private TextView tvRedEnvelopes;

	/**
	 * 领取类型
	 */
	private int type;
	/**
	 * 为0时显示通用优惠券背景，否则显示指定优惠券背景
	 */
	private long amountOrId;
	/**
	 * 返回
	 */
	private Button btnBack;
	/**
	 * 分享
	 */
	private Button btnShare;

	/**
	 * Shown on the red packet or coupon image and inserted into the label text; set by setData.
	 */
	private String shareText;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            context
	 * @param layoutID
	 *            内容区的布局
	 */
	public CouponResultView(Context context, int layoutID) {

		super(context, layoutID);
		// Views must be found before setData, since updateOperation writes to btnOperation right
		// away.
		this.initView();
	}

	/**
	 * 设置按钮文字
	 */
	private void updateOperation() {
		this.btnOperation.setText(this.textHelper.getMyTitleResId(this.type));
	}

	/**
	 * 显示红包
	 */
	private void showRedEnvelope() {

		this.tvRedEnvelopes
				.setBackgroundResource(R.drawable.red_envelopes_big);
		// The share text, a regular expression and the px54_sp dimension in pixels are passed to
		// SpanUtils to size part of the text.
		this.tvRedEnvelopes.setText(SpanUtils.highlightFontSize(this.shareText,
				".*[0-9]", (int) this.context.getResources().getDimension(
						R.dimen.px54_sp)));
		this.tvLabel.setText(String.format(this.context
				.getString(R.string.get_red_packet), this.shareText,
				this.context.getString(R.string.my_red_packet)));

	}

	/**
	 * 根据类型显示红包或者优惠券背景图
	 */
	private void showByType() {
		// Example: type 1 gives the red packet view, 2 or 3 the coupon view, and any other value
		// the failure view with an empty message.
		switch (this.type) {
		// 显示获得红包的背景
		case 1:
			this.showRedEnvelope();
			break;
		// 显示获得优惠券的背景
		case 2:
		case 3:
			this.showCoupon();
			break;
		default:
			this.showFailure("");
			break;
		}
	}

	/**
	 * 隐藏分享按钮，显示返回按钮
	 */
	private void showButtons() {
		// 分享隐藏
		this.btnShare.setVisibility(View.GONE);
		// 返回可见
		this.btnBack.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示分享按钮，隐藏返回按钮
	 */
	private void hideButtons() {
		// 分享可见
		this.btnShare.setVisibility(View.VISIBLE);
		// 返回隐藏
		this.btnBack.setVisibility(View.GONE);
	}

	@Override
	protected void initView() {
		super.initView();
		// contentView is read only after super.initView() has run.
		this.tvRedEnvelopes = (TextView) this.contentView
				.findViewById(R.id.tv_red_envelopes);
		this.tvLabel = (TextView) this.contentView.findViewById(R.id.tv_label);
		this.btnOperation = (Button) this.contentView
				.findViewById(R.id.btn_operation);
		this.btnBack = (Button) this.contentView.findViewById(R.id.btn_back);
		this.btnShare = (Button) this.contentView.findViewById(R.id.btn_share);
	}

	/**
	 * 设置数据
	 * 
	 * @param type
	 *            领取类型
	 * @param amountOrId
	 *            为0时表示通用优惠券
	 * @param shareText
	 *            优惠券文字描述
	 */
	public void setData(int type, long amountOrId, String shareText) {
		this.type = type;
		this.amountOrId = amountOrId;
		this.shareText = shareText;
		this.updateOperation();
	}

	/**
	 * 领取失败
	 * 
	 * @param message
	 *            消息
	 */
	public void showFailure(String message) {
		this.showContent();
		this.tvLabel.setText(message);
		this.tvRedEnvelopes.setBackgroundResource(R.drawable.no_coupon_icon);
		this.showButtons();
	}

	/**
	 * 显示优惠券
	 */
	public void showCoupon() {

		this.tvRedEnvelopes.setText(this.shareText);

		this.tvLabel.setText(String.format(this.context
				.getString(R.string.get_coupon), this.shareText,
				this.context.getString(R.string.my_coupon)));
		// The text appearance is set after the text. The background follows amountOrId: 0 gives
		// the common image, anything else the specific one.
		this.tvRedEnvelopes.setTextAppearance(this.context,
				R.style.text_white_px54);
		if (this.amountOrId == 0) {
			this.tvRedEnvelopes
					.setBackgroundResource(R.drawable.coupon_common_big);
		} else {
			this.tvRedEnvelopes
					.setBackgroundResource(R.drawable.coupon_specific_big);
		}
	}

	/**
	 * 领取成功
	 */
	public void showResult() {
		this.showContent();
		this.showByType();

		// hideButtons runs last, so the share button is visible even when showByType fell through
		// to showFailure, which had shown the back button.
		this.hideButtons();
	}

}
