/*
 * Base for a state page that fetches one object of type G through the request service and passes
 * it to onDataLoaded. The three-argument loadData resolves G, takes the URL and parameters from
 * subclass hooks, and sends the request with a DataPageCallback that moves the page between
 * loading, empty and loaded.
 */
package cn.selrilor.market.ui.base;

import android.content.Context;

import cn.selrilor.common.manager.ServiceLocator;
import cn.selrilor.common.request.client.ResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

/**
 * 请求后台数据的状态View
 */
public abstract class BaseDataPage<G> extends BaseStatePage
{
    /**
     * 绑定的类型
     */
    protected Class<G> dataClass;

    /**
     * 是否需要重新刷新网络数据
     */
    protected boolean needLoad = true;

    /**
     * 是否已经加载过
     */
    protected boolean hasLoaded = false;

    public BaseDataPage(Context context, int layoutId)
    {
        super(context, layoutId);
    }

    public abstract Map<String, String> buildParams();

    protected abstract void onDataLoaded(G obj);

    /**
     * 刷新数据
     */
    @Override
    public void loadData(boolean animate, boolean always)
    {
        needLoad = false;
        super.loadData(animate, always);
    }

    public void loadData(boolean animate, boolean always, long delay)
    {
        // The runtime class must extend BaseDataPage directly with a concrete type argument, as in
        // extends BaseDataPage<Foo>; otherwise a cast here throws ClassCastException. The resolved
        // class is cached in dataClass.
        if (dataClass == null)
            dataClass = (Class<G>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
        ServiceLocator
                .getInstance()
                .getRequestService()
                .requestMap(context, getUrl(), buildParams(),
                        animate, always, dataClass, createCallback(), delay);
    }

    public abstract String getUrl();

    public void reloadData(boolean animate, boolean always)
    {
        // A delay of zero sends the request at once.
        loadData(animate, always, 0);
    }

    public ResponseHandler<G> createCallback()
    {
        return new DataPageCallback(this);
    }

    protected void showLoading()
    {
        stateManager.showLoading();
    }

    protected void showEmpty()
    {
        stateManager.showEmpty();
    }

    public boolean isNeedLoad()
    {
        return needLoad;
    }
}
