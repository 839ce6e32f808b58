/*
 * Callback that the task callbacks invoke after a task is done or gold is synced, so the caller
 * can redraw.
 */
package cn.selrilor.market.ui.usercenter.lebi;

public interface TaskRefreshListener {
	void onRefresh();
}
