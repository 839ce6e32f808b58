package cn.selrilor.common.view.scroll;

/**
 * 滚动加载监听器
 */
public interface OnScrollLoadListener {
    
    /**
     * 加载更多
     */
    public void onLoadMore();
    
}
