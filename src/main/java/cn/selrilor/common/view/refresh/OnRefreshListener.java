package cn.selrilor.common.view.refresh;

/**
 * 下拉刷新、上拉加载回调
 */
public interface OnRefreshListener {

	/** 下拉刷新 */
	void onRefresh();

	/** 上拉加载更多 */
	void onLoadMore();
}
