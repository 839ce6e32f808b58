/*
 * Shows three article list tabs in a pager. Each tab is an ArticleListFragment, and its type is
 * passed as the tab id. The current tab's list loads its next page on resume and is refreshed when
 * reselected while loading. All three lists reload when a registry callback fires between onStart
 * and onStop.
 */
package cn.selrilor.market.ui.information;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.view.indicatorview.IndicatorHelper;
import cn.selrilor.common.view.indicatorview.IndicatorHelper.TabInfo;
import cn.selrilor.market.R;
import cn.selrilor.market.broadcasts.CallbackRegistry;
import cn.selrilor.market.util.TitleBarHelper;

public class InformationActivity extends BaseActivity {

	public static final String TAG = InformationActivity.class.getName();

	private IndicatorHelper indicatorHelper;
	ArticleListFragment informationFragment;
	ArticleListFragment activityFragment;
	ArticleListFragment topicFragment;

	private ArticleListFragment createTab(int typeTitle, int type) {
		ArticleListFragment fragment = new ArticleListFragment(this, type);
		// The fragment's root view becomes the tab page; tabs are indexed in the order they are
		// added.
		indicatorHelper.addTab(new TabInfo(type, getResources().getString(typeTitle), fragment.getRootView()));
		return fragment;
	}
	
	private void loadCurrentTabNextPage(){
		// Index 0 is information, 1 is activities and 2 is topics, matching the creation order in
		// initViews.
		switch (indicatorHelper.getCurrentTab()) {
		case 0:
			informationFragment.loadNextPage();
			break;
		case 1:
			activityFragment.loadNextPage();
			break;
		case 2:
			topicFragment.loadNextPage();
			break;
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.indicator_layout);
		TitleBarHelper.setupTitleBar(this, 1);
		indicatorHelper = new IndicatorHelper(this);
		indicatorHelper.bindViews(findViewById(R.id.ll_indicator), R.id.indicator_pagerindicator,
				R.id.indicator_pager);
		indicatorHelper.setBackgroundRes(R.color.white);
		indicatorHelper.setTextSize(this.getResources().getDimension(R.dimen.px30_sp));
		// Types 3, 1 and 2 become the tab ids, and the tabControl extra is passed to
		// selectTabById.
		informationFragment = createTab(R.string.information, 3);
		activityFragment = createTab(R.string.activs, 1);
		topicFragment = createTab(R.string.topics, 2);
		indicatorHelper.setChangeTabColor(true);
		indicatorHelper.setPageListener(new TabSelectListener(this));

		if (intent.hasExtra("tabControl")) {
			int tab = intent.getIntExtra("tabControl", 0);
			indicatorHelper.selectTabById(tab);
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		loadCurrentTabNextPage();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Registered under TAG so that onStop removes the same entry.
		CallbackRegistry.getInstance().register(TAG, new RefreshAllListener(this));
	}

	@Override
	public void onStop() {
		super.onStop();
		CallbackRegistry.getInstance().unregister(TAG);
	}

}
