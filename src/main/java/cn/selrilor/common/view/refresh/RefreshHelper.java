/*
 * Keeps a state code in step with a ShowStatusView and a content view. Each show method first
 * tells the status view which page to present, then swaps visibility and records the code through
 * showStatusView or showContent. Several public methods are plain aliases of others.
 */
package cn.selrilor.common.view.refresh;

import android.view.View;

import cn.selrilor.market.view.ShowStatusView;

/**
 * 页面状态切换：内容视图与状态视图（加载中、空、失败、无网络）之间切换。
 * 非内容状态时隐藏内容视图、显示状态视图；内容状态时相反。
 */
public class RefreshHelper {

	/** 初始状态 */
	public static final int STATE_NONE = 0;
	/** 显示内容 */
	public static final int STATE_CONTENT = 1;
	/** 内容为空 */
	public static final int STATE_EMPTY = 2;
	/** 请求失败 */
	public static final int STATE_ERROR = 3;
	/** 无网络 */
	public static final int STATE_NETWORK_ERROR = 4;
	/** 加载中 */
	public static final int STATE_LOADING = 6;

	/**
	 * May be null, in which case only its visibility changes are skipped.
	 */
	private final View contentView;

	private final ShowStatusView statusView;

	/** inflateLayout 填充的空状态布局，有则空状态显示它 */
	private View reserveView;

	/**
	 * Read by hideLoading, hasError and getState; it stays STATE_NONE until the first show call.
	 */
	private int state = STATE_NONE;

	public RefreshHelper(View contentView, ShowStatusView statusView) {
		this.contentView = contentView;
		this.statusView = statusView;
	}

	/** 开始：显示加载中 */
	public void start() {
		showLoading();
	}

	public void showLoading() {
		statusView.showLoading();
		showStatusView(STATE_LOADING);
	}

	/** 加载中时收起加载状态，显示内容；其它状态不变 */
	public void hideLoading() {
		// Only a loading page gives way, so a late hideLoading after an error or empty result
		// leaves that page up.
		if (state == STATE_LOADING) {
			showContent();
		}
	}

	public void showContent() {
		statusView.showContent();
		statusView.setVisibility(View.GONE);
		if (contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		}
		state = STATE_CONTENT;
	}

	/** 同 {@link #showContent()} */
	public void showSuccess() {
		showContent();
	}

	/** 同 {@link #showContent()} */
	public void hideStatus() {
		showContent();
	}

	/** 内容为空：有 inflateLayout 填充的布局时显示该布局，否则显示空提示文字 */
	public void showEmpty() {
		// Uses the reserve page only when inflateLayout has returned a view.
		if (reserveView != null) {
			statusView.showReserve();
		} else {
			statusView.showNoData();
		}
		showStatusView(STATE_EMPTY);
	}

	/** 以 msg 为提示文字显示空状态 */
	public void showMessage(String msg) {
		statusView.setNoDataHint(msg);
		statusView.showNoData();
		showStatusView(STATE_EMPTY);
	}

	/** 设置空状态的提示文字（不改变当前状态） */
	public void showEmptyMessage(int resId) {
		statusView.setNoDataHint(resId);
	}

	/** 设置空状态的提示文字（不改变当前状态） */
	public void showStatus(int resId) {
		statusView.setNoDataHint(resId);
	}

	/** 请求失败，可点击重试 */
	public void showError() {
		statusView.showRequestFail();
		showStatusView(STATE_ERROR);
	}

	/** 同 {@link #showError()} */
	public void showRetry() {
		showError();
	}

	/** 无网络，可进入网络设置 */
	public void showNetworkError() {
		statusView.showNoNetwork();
		showStatusView(STATE_NETWORK_ERROR);
	}

	/** 回到加载状态 */
	public void resetState() {
		showLoading();
	}

	/**
	 * 重新加载：显示失败页并执行其重试动作（状态视图 setRefreshDataListener 设置的监听）
	 */
	public void reload() {
		// Shows the failure page first so the retry runs with it visible; onClick is called
		// directly, with the status view passed as the clicked view.
		showError();
		statusView.onClick(statusView);
	}

	/** 同 {@link #reload()} */
	public void reset() {
		reload();
	}

	public boolean hasError() {
		return state == STATE_ERROR || state == STATE_NETWORK_ERROR;
	}

	public int getState() {
		return state;
	}

	/**
	 * 用 layoutId 填充状态视图的预留区，作为空状态显示的布局；只能调用一次
	 */
	public View inflateLayout(int layoutId) {
		reserveView = statusView.inflateReserve(layoutId);
		return reserveView;
	}

	/** 同 {@link #inflateLayout(int)} */
	public View inflate(int layoutId) {
		return inflateLayout(layoutId);
	}

	/**
	 * Shared tail of every non-content page: shows the status view, hides the content and stores
	 * the code.
	 */
	private void showStatusView(int newState) {
		statusView.setVisibility(View.VISIBLE);
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
		state = newState;
	}
}
