/*
 * Base for a pull-to-refresh list page. It finds the list and the refresh layout in its inflated
 * layout, forwards the layout's onRefresh to the RefreshListener set through setLoadListener and
 * onLoadMore to a LoadMoreListener, and takes each loaded batch through dispatchData. A first
 * batch replaces the adapter's rows and a further batch appends to them; updateFooter then decides
 * whether pull-up stays enabled or a no-more-data footer shows. The finish methods close the
 * refresh layout's animation and fall back to the empty state when no rows remain.
 */
package cn.selrilor.market.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.selrilor.common.view.refresh.OnRefreshListener;
import cn.selrilor.common.view.refresh.PullListView;
import cn.selrilor.common.view.refresh.PullToRefreshLayout;
import cn.selrilor.market.R;
import cn.selrilor.market.ui.adapters.BaseListAdapter;
import cn.selrilor.market.util.Pager;

import java.util.List;

/**
 * 具有下拉刷新功能页面基类
 */
public abstract class BaseListPage<T> extends BasePage<T> implements AdapterView.OnItemClickListener, OnRefreshListener
{
    protected BaseListAdapter<T> adapter;
    protected PullToRefreshLayout refreshLayout;
    protected View footerView;
    protected Pager pager = new Pager();

    public PullListView listView;

    protected boolean canPullDown = true;

    private ItemClickListener itemClickListener;

    private LoadMoreListener loadMoreListener;
    // 是否是加载状态
    public boolean loading = false;

    public BaseListPage(Context context, int layoutId)
    {
        super(context, layoutId);
        // initView runs inside the constructor, so an override in a subclass runs before that
        // subclass's own field initializers.
        initView();
    }

    @Override
    protected void initView()
    {
        super.initView();

        listView = (PullListView) rootView.findViewById(R.id.psv_listview);
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.pr_layout);
        // Inflated without a parent so that updateFooter can attach and detach the same view on
        // the list.
        footerView = inflater.inflate(R.layout.pulltorefresh_no_more_data, null);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    protected void updateFooter(int size)
    {
        // A full batch means more pages may exist, so pull-up stays on and the footer goes away; a
        // short batch turns pull-up off and shows the footer only when the list already has rows.
        if (pager.isFull(size))
        {
            listView.setCanPullUp(true);
            if (listView.getFooterViewsCount() > 0)
                listView.removeFooterView(footerView);

            footerView.setVisibility(View.GONE);
        }
        else
        {
            listView.setCanPullUp(false);
            if (adapter != null && adapter.getCount() > 0)
            {
                footerView.setVisibility(View.VISIBLE);
                if (listView.getFooterViewsCount() == 0)
                    listView.addFooterView(footerView);
            }
            else
            {
                if (listView.getFooterViewsCount() > 0)
                    listView.removeFooterView(footerView);
            }
        }
    }

    public void dispatchData(int type, Object data)
    {
        // Lists go to the list handlers and any other object to the single-item hooks; a type
        // other than FIRST or MORE is ignored. The casts are unchecked, so a wrong element type
        // fails only where the items are read.
        if (data instanceof List<?>)
        {
            if (type == PageLoader.FIRST)
            {
                onListLoaded((List<T>) data);
            }
            else if (type == PageLoader.MORE)
            {
                onMoreLoaded((List<T>) data);
            }
        }
        else
        {
            if (type == PageLoader.FIRST)
            {
                onItemLoaded((T) data);
            }
            else if (type == PageLoader.MORE)
            {
                onItemAppended((T) data);
            }
        }
    }

    public void setAdapter(BaseListAdapter<T> adapter)
    {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public final void setLoadMoreListener(LoadMoreListener listener)
    {
        this.loadMoreListener = listener;
    }

    public void onItemLoaded(T item)
    {
    }

    /**
     * Requires setAdapter to have run, or adapter is null here. A null list counts as size zero
     * for the footer.
     */
    public void onListLoaded(List<T> items)
    {
        int size = items == null ? 0 : items.size();

        adapter.setItems(items);
        updateFooter(size);
        // An empty adapter after a first load shows the network-error state, not the empty state.
        if (adapter.getCount() == 0)
            showNetworkError();
        else
            showContent();
    }

    public void setCanPullDown(boolean can)
    {
        listView.setCanPullDown(can);
    }

    @Override
    public void onRefresh()
    {
        // callback is the listener given to setLoadListener; with a PageLoader this reloads the
        // first page.
        if (callback != null)
            callback.onRefresh();
    }

    public void finishRefresh(int state)
    {
        if (state == 1)
            refreshLayout.completeWithState(2);
        else
            refreshLayout.completeWithDelay(1);

        if (!hasData())
            showEmpty();
    }

    public void onItemAppended(T item)
    {

    }

    public void onMoreLoaded(List<T> items)
    {
        int size = 0;

        if (items != null)
        {
            size = items.size();
            // New rows are appended; a null batch adds nothing but still counts as size zero for
            // the footer.
            adapter.addItems(items);
        }

        updateFooter(size);
        if (adapter.getCount() == 0)
            showNetworkError();
        else
            showContent();
    }

    public void setCanPullUp(boolean can)
    {
        listView.setCanPullUp(can);
    }

    @Override
    public void onLoadMore()
    {
        if (loadMoreListener != null)
            loadMoreListener.onLoadMore();
    }

    public void finishLoadMore(int state)
    {
        if (state == 1)
            refreshLayout.completeWithState(1);
        else
            refreshLayout.completeWithDelay(1);

        // As in finishRefresh, having no rows here shows the empty state.
        if (!hasData())
            showEmpty();
    }

    public void finishReload(int state)
    {
        if (state == 1)
        {
            // Rows are dropped only for state 1; any other state keeps the current rows.
            adapter.clearItems();
            refreshLayout.completeWithState(0);
        }
        else
        {
            refreshLayout.completeWithDelay(0);
        }
    }

    public boolean hasData()
    {
        return adapter != null && adapter.getCount() > 0;
    }

    public Pager getPager()
    {
        return pager;
    }

    /**
     * 通知适配器更新
     */
    public void notifyDataChanged()
    {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (itemClickListener != null)
            itemClickListener.onItemClick(parent, view, position, id);
    }

}
