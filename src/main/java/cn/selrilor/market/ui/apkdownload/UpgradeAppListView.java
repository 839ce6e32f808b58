/*
 * Upgrade-center list page built on BaseListPage. It adds a blank header and a thin divider,
 * reports how many upgrade items the adapter holds, and can start every pending upgrade at once by
 * clicking each row's operation button.
 */
package cn.selrilor.market.ui.apkdownload;

import android.content.Context;
import android.view.View;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.ui.adapters.UpgradeViewHolder;
import cn.selrilor.market.ui.base.BaseListPage;

/**
 * 升级中心列表
 */
public class UpgradeAppListView extends BaseListPage<GameInfo> {
	public UpgradeAppListView(Context context) {
		super(context, R.layout.upgrade_app_manage_layout);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// The blank header also takes position 0 of the list, and it carries no UpgradeViewHolder
		// tag, so upgradeAll skips it.
		listView.addHeaderView(new View(context));//头部分界线
		listView.setDivider(context.getResources().getDrawable(R.drawable.bg_list_divider));
		listView.setDividerHeight(1);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	public int getUpgradeCount() {
		// Returns 0 until an adapter has been set.
		return adapter != null ? adapter.getCount() : 0;
	}

	public void upgradeAll() {
		boolean shouldUpdate = false;
		// getCount covers the header and every loaded page. Rows on screen are used as shown; for
		// a row off screen the adapter builds one bound to that app.
		int countListView = listView.getCount();//存在分页，可能包含第一页与第二页
		int first = listView.getFirstVisiblePosition();
		for(int i=0;i<countListView;i++){
			View view = i >= first && i <= listView.getLastVisiblePosition() ? listView.getChildAt(i - first)
					: listView.getAdapter().getView(i, null, listView);
			if(view!=null&&(view.getTag() instanceof UpgradeViewHolder)){
				UpgradeViewHolder holder = (UpgradeViewHolder) view.getTag();
				int status = holder.operationButton.getStatus();
				// Only rows whose button status is 1, 3 or 6 are clicked. Rows in other states are
				// left as they are.
				if (status == 1 || status == 3 || status == 6) {
					holder.operationButton.performClick();
					shouldUpdate = true;
				}
			}
		}
		// The toast appears only when at least one row was clicked.
		if (shouldUpdate) {
			ToastUtils.showToastById(context, R.string.all_upgrade_hint);
		}
	}
}
