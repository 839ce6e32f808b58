/*
 * Base for pages built on a shared shell layout: initView inflates the shell, inflates the
 * subclass layout into its content stub, and wraps the content and a status view in a
 * RefreshHelper. Every show and state method goes through that helper, so none may be called
 * before initView has run. A retry tap on the status view resets the state and calls the
 * RefreshListener given to setLoadListener.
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
 * Page的基类
 */
public abstract class BasePage<T>
{
    public RefreshHelper stateManager; // UI状态管理

    public LayoutInflater inflater;

    protected RefreshListener callback; // 下拉刷新回调

    public Context context;

    /**
     * 视图布局
     */
    public View rootView;

    // 用来容纳视图
    protected View contentView;

    protected ShowStatusView statusView;

    // 具体内容布局
    private int layoutId;

    public BasePage(Context context, int layoutId)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.layoutId = layoutId;
        this.context = context;
        // The fields are set before this check; a layout id of zero or less throws
        // NullPointerException with the message that the content layout cannot be empty.
        if (layoutId <= 0)
            throw new NullPointerException("内容布局不能为空");

    }

    /**
     * The constructor does not call this; a subclass must, as BaseListPage does from its own
     * constructor.
     */
    protected void initView()
    {
        createRootView();
        ViewStub vsContent = (ViewStub) rootView.findViewById(R.id.content);
        vsContent.setLayoutResource(layoutId);
        contentView = vsContent.inflate();

        statusView = (ShowStatusView) rootView.findViewById(R.id.ssv_status);
        stateManager = new RefreshHelper(contentView, statusView);
        // 点击重试的回调函数
        statusView.setRefreshDataListener(new RetryListener(this));

        stateManager.resetState();
    }

    public final void setLoadListener(RefreshListener listener)
    {
        this.callback = listener;
    }

    public void showMessage(String msg)
    {
        stateManager.showMessage(msg);
    }

    /**
     * 创建页面的根视图
     */
    protected void createRootView()
    {
        // A subclass may supply a different shell here, but that layout must still hold the
        // content stub and the status view that initView looks up.
        rootView = inflater.inflate(R.layout.custom_view_layout, null);
    }

    public void showStatus(int status)
    {
        stateManager.showStatus(status);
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

    /**
     * 页面加载等待状态
     */
    public void showLoading()
    {
        stateManager.showLoading();
    }

    /**
     * 页面为空状态
     */
    public void showEmpty()
    {
        stateManager.showEmpty();
    }

    /**
     * 页面显示正常状态
     */
    public void showContent()
    {
        stateManager.showContent();
    }

    /**
     * 网络错误状态
     */
    public void showNetworkError()
    {
        stateManager.showNetworkError();
    }

    /**
     * 变为继续加载状态
     */
    public void resetState()
    {
        stateManager.resetState();
    }

    /**
     * 显示重新加载页面
     */
    public void showRetry()
    {
        stateManager.showRetry();
    }

    /**
     * 是否处于加载状态
     */
    public boolean isLoadingState()
    {
        return stateManager.getState() == 6 ? true : false;
    }
}
