/*
 * Page that shows the essentials list as games grouped under pinned section headers. The
 * constructor calls initView, which finds the list and adds its pinned header, blank header and
 * footer. A response then goes to showResponse, which flattens the groups and installs a
 * StickyGameListAdapter. releaseAdapter and refreshList act only after an adapter has been bound.
 */
package cn.selrilor.market.ui;

import android.content.Context;
import android.view.View;

import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.model.GroupedGame;
import cn.selrilor.market.proxy.response.NecessaryResponse;
import cn.selrilor.market.ui.adapters.StickyGameListAdapter;
import cn.selrilor.market.ui.base.BasePage;
import cn.selrilor.market.view.stickylistheaders.GenericArrayAdapter;
import cn.selrilor.market.view.stickylistheaders.PinnedHeaderListView;
import cn.selrilor.market.view.stickylistheaders.SectionItem;

import java.util.ArrayList;
import java.util.List;

public class NecessaryListView extends BasePage<NecessaryResponse> {

    public NecessaryListView(Context context) {
        super(context, R.layout.necessary_layout);
        initView();
    }

	private PinnedHeaderListView listView;

	private GenericArrayAdapter<GameInfo> headerAdapter;

	private StickyGameListAdapter listAdapter;

	@Override
	protected void initView() {
		super.initView();


		// rootView, context and inflater come from BasePage.
		listView = (PinnedHeaderListView) rootView.findViewById(R.id.list);
		listView.setDivider(context.getResources().getDrawable(R.drawable.bg_list_divider));
		listView.setDividerHeight(1);

		// 设置粘性分组标题栏
		listView.setPinnedHeaderView(inflater.inflate(
				R.layout.necessary_head_layout, listView, false));
		// Header and footer are added here during construction, before bindGroups calls
		// setAdapter.
		listView.addHeaderView(new View(context));
		listView.addFooterView(inflater.inflate(R.layout.pulltorefresh_no_more_data, null));
	}

	public void showResponse(NecessaryResponse response) {
		// A null response, a null list or an empty list all show the network error and skip
		// showContent.
		if (response != null && response.getInf() != null
				&& response.getInf().size() > 0) {
			bindGroups(response.getInf());
		} else {
			showNetworkError();
			return ;
		}
		showContent();
	}

	/**
	 * 绑定数据
	 */
	protected void bindGroups(List<GroupedGame> games) {
		// Flattens the groups into one list, tagging each game with its group's type; groups of 3
		// and 2 games give 5 items.
		List<SectionItem> lst = new ArrayList<SectionItem>();
		int groupCount = games.size();
		for (int i = 0; i < groupCount; i++) {
			List<GameInfo> inf = games.get(i).getList();
			int count = games.get(i).getList().size();
			for (int j = 0; j < count; j++) {
				lst.add(new SectionItem(inf.get(j), games.get(i).getType()));
			}
		}
		SectionItem[] installed = lst.toArray(new SectionItem[lst.size()]);
		headerAdapter = new GenericArrayAdapter<GameInfo>(context,
				R.id.iv_game_icon, installed);

		// The adapter is also the scroll listener, so it sees the list's scroll events.
		listAdapter = new StickyGameListAdapter(context, inflater, headerAdapter);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(listAdapter);
	}

	public void releaseAdapter() {
		// Before bindGroups runs, listAdapter is null and both methods do nothing.
		if (listAdapter != null) {
			listAdapter.releaseDownloads();
		}
	}

	public void refreshList() {
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
	}
}
