/*
 * Drives the claim result view for one coupon request. onStart shows the detail view's empty state
 * and onFinish its loading state. Success or error fills the view with a result or a failure
 * message.
 */
package cn.selrilor.market.ui.mywallet;

import android.content.Context;

import cn.selrilor.common.manager.CouponStore;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.GetCoupon;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.GetCouponResponse;

/**
 * 
 * 领取优惠券返回结果监听
 * 
 */
class GetCouponCallback extends ToastErrorListener<GetCouponResponse> {
	/**
	 * 所持有的上层对象引用
	 */
	final GetCouponActivity owner;

	GetCouponCallback(GetCouponActivity owner, Context context) {
		
		super(context);
		this.owner = owner;
	}

	/**
	 * 如果用户登录了,保存优惠券到本地存储
	 */
	private void shareIfLoggedIn() {
		User user = UserManager.getInstance().getUser();
		// The user object is fetched first but read only when logged in; the coupon id is then
		// saved under that uid through CouponStore.
		if (UserManager.getInstance().isLoggedIn()) {
			CouponStore.saveCoupon(this.owner, user.getUid(),
					this.owner.couponId);
		}
	}

	@Override
	public void onStart() {
		this.owner.detailView.showEmpty();
	}

	@Override
	public void onError(int errCode, String errString) {
		super.onError(errCode, errString);
		this.owner.detailView.showContent();
		this.owner.detailView.showFailure(errString);
	}

	@Override
	public void onSuccess(GetCouponResponse response) {
		if (response != null && response.getInf() != null) {
			GetCoupon getCoupon = response.getInf();
			this.owner.shareText = getCoupon.getShare();
			int status = getCoupon.getStatus();
			String msg = response.getRes().getMsg();
			// Example: status -1 shows the server message as a failure and stops. Status 1 also
			// shows it as a failure but, like 0, still saves the coupon and sets result code 819.
			// Status 0 shows the success result. Any other value changes nothing.
			switch (status) {
			case -1:
				this.owner.detailView.showContent();
				this.owner.detailView.showFailure(msg);
				break;
			case 1:
			case 0:
				if (status == 1) {
					this.owner.detailView.showContent();
					this.owner.detailView.showFailure(msg);
				} else {
					// 领取成功
					this.owner.detailView.showResult();
				}

				shareIfLoggedIn();
				this.owner.setResult(819);
				break;
			default:
				break;
			}
		} else {
			// A missing response or payload shows the sorry_get_fail string.
			this.owner.detailView.showContent();
			this.owner.detailView.showFailure(this.owner.getString(R.string.sorry_get_fail));
		}
	}

	@Override
	public void onFinish() {
		this.owner.detailView.showLoading();

	}
}
