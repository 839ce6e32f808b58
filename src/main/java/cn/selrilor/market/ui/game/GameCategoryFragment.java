/*
 * Shows game categories in two tabbed lists filled from one category response. The first two
 * entries with parent id 0 supply the tab titles and their ids. Entries whose parent id matches
 * one of those ids go to the matching list, and the rest are dropped. The radio group switches
 * which list is visible, and a tapped category opens GameListActivity with its name and id.
 */
package cn.selrilor.market.ui.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameCategory;
import cn.selrilor.market.proxy.response.GameCategoryResponse;
import cn.selrilor.market.ui.adapters.CategoryAdapter;
import cn.selrilor.market.ui.base.BaseDataPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCategoryFragment extends BaseDataPage<GameCategoryResponse> implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup tabGroup;

	private RadioButton onlineTab;

	private RadioButton singleTab;

	private ListView onlineList;

	private ListView singleList;

	private CategoryAdapter onlineAdapter;

	private CategoryAdapter singleAdapter;

	/**
	 * initView is called directly by the constructor, so the tabs and lists exist before any data
	 * loads.
	 */
	public GameCategoryFragment(Context context) {
		super(context, R.layout.game_category_layout);
		initView();
	}

	private void bindCategories(String tab1, String tab2, List<GameCategory> data1,
			List<GameCategory> data2) {
		onlineTab.setText(tab1);
		singleTab.setText(tab2);
		onlineAdapter.setItems(data1);
		singleAdapter.setItems(data2);
	}

	/**
	 * The category request is sent with an empty parameter map.
	 */
	@Override
	public Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		return params;
	}

	@Override
	protected void onDataLoaded(GameCategoryResponse response) {
		List<GameCategory> inf = response.getInf();
		// A null or empty list shows the empty state and leaves the tab titles and list items
		// unchanged.
		if (null == inf || inf.size() == 0) {
			stateManager.showEmpty();
			return;
		}
		stateManager.showContent();
		int length = inf.size();
		long online = 0L;
		long single = 0L;
		String tab1 = "";
		String tab2 = "";
		// the first two top-level categories become the two tabs
		for (int i = 0; i < length; i++) {
			if (inf.get(i).getPid() == 0) {
				// Zero marks a tab not yet claimed, so a top-level category with id 0 would not
				// claim it. A third or later top-level category is skipped.
				if (online == 0L) {
					online = inf.get(i).getTid();
					tab1 = inf.get(i).getName();
				} else if (single == 0L) {
					single = inf.get(i).getTid();
					tab2 = inf.get(i).getName();
				}
			}
		}
		List<GameCategory> data1 = new ArrayList<GameCategory>();
		List<GameCategory> data2 = new ArrayList<GameCategory>();
		// Example: entries (tid 1, pid 0), (tid 2, pid 0), (tid 5, pid 1), (tid 6, pid 2) give
		// tabs 1 and 2, with 5 in the first list and 6 in the second. With only one top-level
		// category, single stays 0, so the pid-0 entries go to the second list.
		for (int i = 0; i < length; i++) {
			long pid = inf.get(i).getPid();
			if (pid == online) {
				data1.add(inf.get(i));
			} else if (pid == single) {
				data2.add(inf.get(i));
			}
		}
		bindCategories(tab1, tab2, data1, data2);
	}

	@Override
	public void loadData(boolean earlyRefresh, boolean isAssociation) {
		super.loadData(earlyRefresh, isAssociation);
		// After the base load, the overload runs with a long argument computed as 60 * 60 * 1000 *
		// 60 = 216,000,000.
		loadData(earlyRefresh, isAssociation, (long) 60 * 60 * 1000 * 60);
	}

	@Override
	public String getUrl() {
		return "00016";
	}

	@Override
	protected void initView() {
		super.initView();
		tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_tab);
		tabGroup.setOnCheckedChangeListener(this);
		onlineTab = (RadioButton) tabGroup.findViewById(R.id.rbt_details);
		singleTab = (RadioButton) tabGroup.findViewById(R.id.rbt_comment);
		// Placeholder labels that bindCategories replaces with the first two top-level category
		// names once data arrives.
		onlineTab.setText("网游");
		singleTab.setText("单机");
		
		onlineList = (ListView) rootView.findViewById(R.id.online_game);
		singleList = (ListView) rootView.findViewById(R.id.single_game);
		onlineAdapter = new CategoryAdapter(context);
		singleAdapter = new CategoryAdapter(context);
		onlineList.setAdapter(onlineAdapter);
		singleList.setAdapter(singleAdapter);
		onlineList.setOnItemClickListener(this);
		singleList.setOnItemClickListener(this);
		// The checked-change listener is registered before onlineTab is checked. If that check
		// changes the selection, onCheckedChanged also hides the single list.
		onlineList.setVisibility(View.VISIBLE);
		onlineTab.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		// The tab buttons use the rbt_details and rbt_comment ids: the first shows the online
		// list, the second the single list.
		switch (checkId) {
		case R.id.rbt_details:
			onlineList.setVisibility(View.VISIBLE);
			singleList.setVisibility(View.GONE);
			break;
		case R.id.rbt_comment:
			singleList.setVisibility(View.VISIBLE);
			onlineList.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		GameCategory category = (GameCategory) parent.getAdapter().getItem(pos);
		if (category != null) {
			Bundle bundle = new Bundle();
			bundle.putString("title", category.getName());
			// gameListShowType names the extra key that holds the category id, here
			// gameCategoryShow.
			bundle.putString("gameListShowType", "gameCategoryShow");
			bundle.putLong("gameCategoryShow", category.getTid());
			ActivityLauncher.startActivityWithExtras((Activity) context, GameListActivity.class,
					bundle);
		}

	}
}
