/*
 * Paged list page for lebi download tasks whose content view is an inflated layout with the list
 * placed inside it. The constructor wires that layout and a LebiDownloadAdapter. The adapter's
 * selected package name feeds the activity's app watcher, and tapping an item opens
 * GameDetailActivity for its game.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.model.LebiDownload;
import cn.selrilor.market.ui.adapters.LebiDownloadAdapter;
import cn.selrilor.market.ui.base.BaseListPage;
import cn.selrilor.market.ui.game.GameDetailActivity;

public class LebiDownloadView extends BaseListPage<LebiDownload> {
    /**
     * Field initializers run after the BaseListPage constructor returns, so the inherited inflater
     * must be ready by then, and headerView exists before initViews runs.
     */
    private View headerView = inflater.inflate(R.layout.lebi_download_task_layout, null, false);
    private TextView balanceView;
    protected LebiDownloadAdapter adapter9;

    public LebiDownloadView(Context context) {
        super(context, R.layout.pulltorefresh_list_layout);
        initViews();
        initAdapter();
    }

    private void initViews() {
        balanceView = (TextView) headerView.findViewById(R.id.tv_lebi_balance);

        LinearLayout contentLayout = (LinearLayout) headerView.findViewById(R.id.ll_content);
        // The page's own root view is nested at full size inside ll_content, so getContentView
        // returns this wrapper rather than the list root.
        contentLayout.addView(getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initView() {
        super.initView();
        // An empty header view is added, so position 0 of the list is this header.
        listView.addHeaderView(new View(context));
        listView.setDivider(context.getResources().getDrawable(R.drawable.bg_list_divider));
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        setCanPullDown(false);
    }

    private List<String> packageNames;

    @Override
    public void onListLoaded(List<LebiDownload> list) {
        super.onListLoaded(list);
        // Package names are appended on every load, and this list is not cleared here.
        if (packageNames == null) {
            packageNames = new ArrayList<String>();
        }
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                packageNames.add(list.get(i).getPackagename());
            }
        }
    }

    public View getContentView() {
        return headerView;
    }

    protected void initAdapter() {
        adapter9 = new LebiDownloadAdapter(context);
        setAdapter(adapter9);
    }

    public void releaseAdapter() {
        if (adapter9 != null)
            adapter9.refresh();
    }

    public String getAdapterKey() {
        return adapter9.getSelectedPackageName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter wraps the header, which carries no data item, so a click on it yields
        // null and is ignored.
        LebiDownload item = (LebiDownload) parent.getAdapter().getItem(position);
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("gameId", item.getGid());
            bundle.putInt("softKeyboard", 34);
            ActivityLauncher.startActivityWithExtras((Activity) context, GameDetailActivity.class, bundle);
        }
    }
}
