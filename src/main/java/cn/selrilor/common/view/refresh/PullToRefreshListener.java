package cn.selrilor.common.view.refresh;

/**
 * 下拉刷新、上拉加载回调（另一种命名）
 */
public interface PullToRefreshListener {

	/** 下拉刷新 */
	void onPullDownToRefresh();

	/** 上拉加载更多 */
	void onPullUpToRefresh();
}
