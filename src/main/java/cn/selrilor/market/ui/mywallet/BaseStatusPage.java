/*
 * Wraps a content layout and a ShowStatusView in one root view and switches between loading,
 * empty, error and success states through RefreshHelper. Subclasses pass the content layout id to
 * the constructor and call initView to build the views. They override onRefresh, onLoadMore and
 * onRetry, which the pull gestures and the status view's retry action call. The show and hide
 * methods do nothing until initView has created refreshHelper.
 */
package cn.selrilor.market.ui.mywallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import cn.selrilor.common.view.refresh.PullToRefreshListener;
import cn.selrilor.common.view.refresh.RefreshHelper;
import cn.selrilor.market.R;
import cn.selrilor.market.view.ShowStatusView;

/**
 * 基于RefreshHelper的简单封装，用于对页面的加载状态进行集中管理。
 * 内容区contentView由构造函数传入的布局id指定，状态视图在initView方法中创建。
 */
public abstract class BaseStatusPage implements
		PullToRefreshListener {
	/** 上下文 */
	protected Context context;
	/** 根布局 */
	protected View rootView;
	/** 内容布局，对应构造函数中的layoutResId参数 */
	protected View contentView;
	/** 基于View的状态的管理工具 */
	protected RefreshHelper refreshHelper;

	/* 布局加载器 */
	protected LayoutInflater inflater;
	/* 布局ID */
	private int layoutResId;

	/**
	 * 内容区的布局id需要在构造函数中指定，并且必须大于0，否则抛出异常
	 * 
	 * @param context
	 *            context
	 * @param layoutResId
	 *            内容区布局id
	 */
	public BaseStatusPage(Context context, int layoutResId) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.layoutResId = layoutResId;
		this.context = context;
		// A layout id of 0 or below fails construction with a NullPointerException, after the
		// inflater and context have already been set.
		if (layoutResId <= 0) {
			throw new NullPointerException("内容布局不能为空");
		}
	}

	/**
	 * 初始化View，根据布局load进来，并对contentView和刷新状态工具帮助类RefreshHelper初始化
	 */
	protected void initView() {
		// The content layout is put into the ViewStub with id content inside custom_view_layout,
		// so contentView is whatever that stub inflates.
		rootView = inflater.inflate(R.layout.custom_view_layout, null);
		ViewStub content = (ViewStub) rootView.findViewById(R.id.content);
		content.setLayoutResource(this.layoutResId);

		contentView = content.inflate();

		ShowStatusView showStatusView = (ShowStatusView) rootView
				.findViewById(R.id.ssv_status);

		// RefreshHelper gets both the content view and the status view so it can switch between
		// them, and the page starts in the loading state.
		refreshHelper = new RefreshHelper(contentView, showStatusView);

		showStatusView.setRefreshDataListener(new StatusRetryListener(this));
		refreshHelper.showLoading();
	}

	/**
	 * 当状态视图请求重新加载时回调，在子类中实现该方法来进行实际的数据加载工作
	 */
	protected void onRetry() {

	}

	/**
	 * 返回整个带有刷新状态的View
	 * 
	 * @return 整个带有刷新状态的View
	 */
	public View getRootView() {
		return this.rootView;
	}

	/**
	 * 隐藏状态视图，这里将调用{@link RefreshHelper#hideStatus()}
	 */
	public void hideStatus() {
		// The null check lets these calls run before initView without failing.
		if (refreshHelper != null) {
			refreshHelper.hideStatus();
		}
	}

	/**
	 * 显示加载中,这里将调用{@link RefreshHelper#showLoading()}
	 */
	public void showLoading() {
		if (refreshHelper != null) {
			refreshHelper.showLoading();
		}
	}

	/**
	 * 显示内容为空,这里将调用{@link RefreshHelper#showEmpty()}
	 */
	public void showEmpty() {
		if (refreshHelper != null) {
			refreshHelper.showEmpty();
		}
	}

	/**
	 * 显示错误
	 */
	public void showError() {
		if (refreshHelper != null) {
			refreshHelper.showError();
		}
	}

	/**
	 * 显示正常的主内容,这里将调用{@link RefreshHelper#showSuccess()}
	 */
	public void showSuccess() {
		if (refreshHelper != null) {
			refreshHelper.showSuccess();
		}
	}

	/**
	 * 下拉刷新时触发
	 */
	@Override
	public void onPullDownToRefresh() {
		onRefresh();
	}

	/**
	 * 刷新新内容，默认不做任何处理，留给子类实现
	 */
	protected void onRefresh() {

	}

	/**
	 * 上拉加载时触发
	 */
	@Override
	public void onPullUpToRefresh() {
		onLoadMore();
	}

	/**
	 * 在{@link #onPullUpToRefresh()}回调中被调用,默认不做任何处理，留给子类实现
	 */
	protected void onLoadMore() {

	}
}
