/*
 * Shows the list page for coupons still to be used, with pull-down off and a fixed empty hint.
 * Load-more requests and item clicks go to the listener held by the owning CouponsPanel.
 */
package cn.selrilor.market.ui.mywallet;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.selrilor.market.R;

class AvailableCouponsView extends PullRefreshListPage {

	final CouponsPanel owner;

	/**
	 * 构造方法
	 * 
	 * @param owner
	 *            所属的CouponsPanel
	 * @param context
	 *            context
	 */
	public AvailableCouponsView(CouponsPanel owner, Context context) {
		super(context);

		this.owner =  owner;

		// Only pull-up loading stays active on this page.
		this.setPullDownEnabled(false);
		// refreshHelper must already exist here, so the superclass constructor has to have built
		// the views.
		View emptyView = this.refreshHelper
				.inflate(R.layout.hint_wallet_layout);
		TextView tvWalletHint = (TextView) emptyView
				.findViewById(R.id.tv_wallet_hint);
		tvWalletHint.setText("您目前还没有待使用的优惠券");
		this.addHeaderSpacer();
	}

	@Override
	protected void onLoadMore() {
		// Calls are dropped while no listener is set.
		if (this.owner.listener != null) {
			this.owner.listener.onAvailableEmptyRetry();
		}
	}

	/**
	 * listener中item点击方法
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (this.owner.listener != null) {
			this.owner.listener.onAvailableItemClick(parent, view, position, id);
		}
	}
}
