/*
 * BaseListPage calls this on pull-up; PageLoader answers by loading the next page.
 */
package cn.selrilor.market.ui.base;

public interface LoadMoreListener
{

    /**
     * 当要加载更多时被调用
     */
    void onLoadMore();
}
