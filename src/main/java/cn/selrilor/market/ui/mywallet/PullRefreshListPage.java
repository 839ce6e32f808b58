/*
 * Base page that wraps a PullListView inside a PullToRefreshLayout, both taken from
 * pulltorefresh_list_layout in initView. The page acts as the refresh layout's listener and as the
 * list's item click listener, so subclasses respond by overriding the BaseStatusPage hooks and
 * onItemClick. Helpers turn each pull direction on or off, add a spacer at the top and add a
 * single 'no more data' footer.
 */
package cn.selrilor.market.ui.mywallet;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import cn.selrilor.common.view.refresh.PullListView;
import cn.selrilor.common.view.refresh.PullToRefreshLayout;
import cn.selrilor.market.R;

/**
 * 带下拉刷新和加载更多功能的列表，只提供一些常用的方法，子类可以扩展或改变行为
 */
public abstract class PullRefreshListPage extends BaseStatusPage implements AdapterView.OnItemClickListener {
    protected PullListView listView;
    private PullToRefreshLayout refreshLayout;
    private View noMoreView;

    public PullRefreshListPage(Context context) {
        super(context, R.layout.pulltorefresh_list_layout);
        // initView uses rootView and inflater, so these must already be set by the superclass
        // constructor.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (PullListView) rootView.findViewById(R.id.psv_listview);
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.pr_layout);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Inflated once with no parent and kept for addFooterIfNeeded to reuse.
        noMoreView = inflater.inflate(R.layout.pulltorefresh_no_more_data, null);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Headers, footers and rows are drawn without dividers.
        listView.setDividerHeight(0);
    }

    /**
     * 设置Pull Adapter
     */
    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    /**
     * 设置是否启用向上拉加载更多
     */
    protected void setPullUpEnabled(boolean enabled) {
        listView.setCanPullUp(enabled);
    }

    /**
     * 设置是否启用向下拉刷新
     */
    protected void setPullDownEnabled(boolean enabled) {
        listView.setCanPullDown(enabled);
    }

    /**
     * 在列表顶部增加一个间隔Header
     */
    protected void addHeaderSpacer() {
        // The height is the boundary_margin dimension cut down to an int, and the colour matches
        // the page background, so the spacer reads as a gap.
        View headerSpacer = new View(context);
        AbsListView.LayoutParams params = new
                AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)
                        context.getResources().getDimension(R.dimen.boundary_margin));
        headerSpacer.setLayoutParams(params);
        headerSpacer.setBackgroundColor(context.getResources().getColor(R.color.background));
        listView.addHeaderView(headerSpacer);
    }

    /**
     * 增加一个没有更多数据的footer
     */
    protected void addFooterIfNeeded() {
        // The check counts any footer, not noMoreView itself. If another footer is already
        // present, the no-more view is not added, and repeated calls add it at most once.
        int footer = listView.getFooterViewsCount();
        if (footer == 0)
            listView.addFooterView(noMoreView);
    }
}
