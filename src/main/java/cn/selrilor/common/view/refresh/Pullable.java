/*
 * Edge checks the layout asks its content child before letting a pull start.
 */
package cn.selrilor.common.view.refresh;

/**
 * PullToRefreshLayout 中的内容视图：此刻能否下拉、能否上拉
 */
interface Pullable {

	boolean canPullDown();

	boolean canPullUp();
}
