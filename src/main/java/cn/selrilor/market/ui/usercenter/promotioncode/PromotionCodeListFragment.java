/*
 * List page showing promotion codes through a PromotionCodeAdapter created in the constructor,
 * with its own root layout and a spacing-only divider style.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.content.Context;
import android.view.View;

import cn.selrilor.market.R;
import cn.selrilor.market.model.PromotionCode;
import cn.selrilor.market.ui.base.BaseListPage;

public class PromotionCodeListFragment extends
		BaseListPage<PromotionCode> {

	public PromotionCodeListFragment(Context context) {
		super(context, R.layout.pulltorefresh_list_layout);
		initAdapter();
	}

	@Override
	protected void initView() {
		super.initView();
		View header = new View(context);
		listView.addHeaderView(header);
		// Rows are separated by a transparent divider px20_dip tall; header and footer dividers
		// are off, so no such gap is drawn next to the empty header view.
		listView.setDivider(context.getResources().getDrawable(R.color.hucn_transparent));
		listView.setDividerHeight((int) context.getResources().getDimension(R.dimen.px20_dip));
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
	}

	@Override
	protected void createRootView() {
		rootView = inflater.inflate(R.layout.promotion_code_layout, null);
	}

	private PromotionCodeAdapter adapter;

	protected void initAdapter() {
		adapter = new PromotionCodeAdapter(context);
		setAdapter(adapter);
	}

}
