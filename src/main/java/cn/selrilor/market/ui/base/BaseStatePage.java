/*
 * Base for a page without pull-to-refresh: initView places the subclass layout into the shared
 * shell's content stub and lets a RefreshHelper switch between content and status views. A retry
 * tap resets the state and calls reload, which runs the two-argument loadData that subclasses
 * override; the base version does nothing.
 */
package cn.selrilor.market.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import cn.selrilor.common.view.refresh.RefreshHelper;
import cn.selrilor.market.R;
import cn.selrilor.market.view.ShowStatusView;

/**
 * 没有下拉刷新功能页面基类
 */
public abstract class BaseStatePage
{

    protected RefreshHelper stateManager; // UI状态管理

    protected LayoutInflater inflater;

    protected Context context;

    /**
     * 视图布局
     */
    protected View rootView;

    // 用来容纳视图
    protected View contentView;

    // 具体内容布局
    private int layoutId;

    public BaseStatePage(Context context, int layoutId)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.layoutId = layoutId;
        this.context = context;
        if (layoutId <= 0)
            throw new NullPointerException("内容布局不能为空");
    }

    public void loadData(boolean animate, boolean always)
    {
    }

    /**
     * Must be called by a subclass after construction; until then stateManager and rootView are
     * null.
     */
    protected void initView()
    {
        rootView = inflater.inflate(R.layout.custom_view_layout, null);
        ViewStub vsContent = (ViewStub) rootView.findViewById(R.id.content);
        vsContent.setLayoutResource(layoutId);
        contentView = vsContent.inflate();

        ShowStatusView statusView = (ShowStatusView) rootView.findViewById(R.id.ssv_status);
        stateManager = new RefreshHelper(contentView, statusView);
        // 点击重试的回调函数
        statusView.setRefreshDataListener(new StatePageRetryListener(this));

        stateManager.resetState();
    }

    public void reload()
    {
        loadData(false, false);
    }

    public RefreshHelper getStateManager()
    {
        return stateManager;
    }

    public View getRootView()
    {
        return rootView;
    }

    /**
     * 判断是否有错误状态
     */
    public boolean hasError()
    {
        return stateManager.hasError();
    }

}
