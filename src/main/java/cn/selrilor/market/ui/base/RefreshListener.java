/*
 * Implemented by PageLoader's refresh listener, which reloads the first page.
 */
package cn.selrilor.market.ui.base;

public interface RefreshListener
{
    /**
     * 下拉刷新时候，加载数据的时候，重试加载的时候需要回调该方法
     */
    void onRefresh();
}
