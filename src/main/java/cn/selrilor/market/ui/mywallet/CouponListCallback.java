/*
 * Handles one page of the coupon list request for a given adapter and list page. Received coupons
 * are appended and the status view is hidden. Pull-up is turned off and a footer added once the
 * pager reports a short page. Errors are toasted by the superclass and show the error state only
 * while the list is empty.
 */
package cn.selrilor.market.ui.mywallet;

import android.content.Context;

import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.CouponListResponse;
import cn.selrilor.market.util.Pager;

class CouponListCallback extends ToastErrorListener<CouponListResponse> {

	final CouponsActivity owner;

	private final CouponAdapter couponAdapter;
	private final PullRefreshListPage pullRefreshListPage;
	private final Pager pager;

	CouponListCallback(CouponsActivity owner, Context context,
			CouponAdapter couponAdapter,
			PullRefreshListPage pullRefreshListPage, Pager pager) {
		super(context);

		this.owner = owner;
		this.couponAdapter = couponAdapter;
		this.pullRefreshListPage = pullRefreshListPage;
		this.pager = pager;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onError(int errCode, String errString) {
		super.onError(errCode, errString);
		// An error after earlier pages keeps the loaded rows visible instead of replacing them
		// with the error view.
		if (this.couponAdapter.getCount() < 1) {
			this.pullRefreshListPage.showError();
		}
	}

	@Override
	public void onSuccess(CouponListResponse response) {
		if (response == null) {
			return;
		}

		// A missing or empty page shows the error state only when no coupons were loaded,
		// otherwise it ends pagination.
		if (response.getInf() != null && response.getInf().size() > 0) {
			this.couponAdapter.addItems(response.getInf());
			if (this.couponAdapter.getCount() > 0) {
				this.pullRefreshListPage.hideStatus();

				// pager.isFull judges the size of this page alone, not the adapter total; a page
				// that is not full is treated as the last one.
				if (!this.pager.isFull(response.getInf().size())) {
					this.pullRefreshListPage.setPullUpEnabled(false);
					this.pullRefreshListPage.addFooterIfNeeded();
				}
			} else {
				this.pullRefreshListPage.showError();
			}
		} else if (this.couponAdapter.getCount() < 1) {
			this.pullRefreshListPage.showError();
		} else {
			this.pullRefreshListPage.setPullUpEnabled(false);
			this.pullRefreshListPage.addFooterIfNeeded();
		}
	}

	@Override
	public void onFinish() {
	}
}
