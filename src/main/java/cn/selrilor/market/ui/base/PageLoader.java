/*
 * Drives paged loading for a BaseListPage: the constructor hooks the page's refresh and load-more
 * events to refresh and load(MORE). Each load writes the pager-based page parameters into the
 * request, installs a PageRequestListener for that load type, reports the start to the
 * PageLoadCallback, then executes the request.
 */
package cn.selrilor.market.ui.base;

import android.content.Context;

import cn.selrilor.market.proxy.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面加载器
 * 
 * <p>设置请求参数，并且设置回调函数</p>
 */
public class PageLoader<G, T>
{
    public final static int FIRST = 1;

    public final static int MORE = 2;

    protected BaseRequest<G> request;

    /**
     * 页面是否已经加载完成
     * <p>Set by PageRequestListener: true after a successful load, false after a failed first
     * page.</p>
     */
    boolean done = false;

    BaseListPage<T> listPage;

    PageLoadCallback<G> callback;

    Context context;

    private boolean firstLoad = true;

    public PageLoader(Context context, BaseListPage<T> listPage, BaseRequest<G> request)
    {
        this.listPage = listPage;
        this.request = request;
        this.context = context;

        listPage.setLoadListener(new PageLoaderRefreshListener(this));
        listPage.setLoadMoreListener(new PageLoaderLoadMoreListener(this));
    }

    public void refresh()
    {
        load(FIRST);
    }

    protected void fillParams(int type)
    {

        Map<String, String> params = request.getParams();

        if (params == null)
        {
            params = new HashMap<String, String>();
        }

        // A first load returns the pager to its first page and a further load advances it, so
        // repeated pull-ups walk through the pages in order.
        if (type == FIRST)
            listPage.getPager().resetPage();
        else
            listPage.getPager().nextPage();

        // page is overwritten on every load, while pagesize is added only when absent, so a value
        // set earlier through addParam, say pagesize 50, is kept.
        params.put("page", listPage.getPager().getPage() + "");
        if (!params.containsKey("pagesize"))
            params.put("pagesize", listPage.getPager().getPageSize() + "");

        request.setParams(params);
    }

    public final void setLoadCallback(PageLoadCallback<G> callback)
    {
        this.callback = callback;
    }

    /**
     * 增加请求参数
     */
    public void addParam(String key, String value)
    {
        if (request != null)
            request.addParam(key, value);
    }

    public void load(int type)
    {
        // Cleared on the first call, so isFirstLoad is true only until load has run once.
        if (firstLoad)
        {
            firstLoad = false;
        }

        fillParams(type);

        final int finalType = type;
        // A new listener per call carries this load's type, so the response is handled as a first
        // page or as an appended page.
        request.setListener(new PageRequestListener<G>(this, finalType));
        if (callback != null)
            callback.onLoadStart(type);
        request.execute();
    }

    /**
     * 是否包含查询参数
     */
    public boolean hasParam(String key)
    {
        return request != null && request.getParams().containsKey(key);
    }

    /**
     * 是否是第一次加载
     */
    public final boolean isFirstLoad()
    {
        return firstLoad;
    }

    /**
     * 判断页面是否已经加载完毕
     */
    public final boolean isDone()
    {
        return done;
    }
}
