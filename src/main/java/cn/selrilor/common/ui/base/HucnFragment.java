/*
 * Base fragment that builds its root view once through createView and returns that same view each
 * time the framework asks for one, first detaching it from any earlier parent. It keeps the host
 * activity from onAttach and a never-null arguments bundle from onCreate. It closes the host when
 * a child returns the chain-closing code 1192737.
 */
package cn.selrilor.common.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selrilor.market.R;

/**
 * Fragment基类，处理通用逻辑
 */
public abstract class HucnFragment extends Fragment {

	public Activity activity;

	protected Bundle    arguments;
	protected LayoutInflater   inflater;
	protected View      rootView;

	/**
	 * 创建根视图，仅在rootView为空时调用
	 */
	protected abstract View createView();

	/**
	 * 从他的父视图中移除，否则从新attach是会异常。
	 */
	protected void removeFromParent(View root) {
		if (root != null) {
			if (root.getParent() != null) {
				ViewGroup parent = (ViewGroup) root.getParent();
				parent.removeView(root);
			}
		}
	}

	protected void onConfigChanged() {
	}

	/**
	 * 处理返回键，返回 true 表示已处理；默认不处理
	 */
	public boolean handleBackPressed() {
		return false;
	}

	/**
	 * 设置所在页面标题栏（tv_title_left）的文字
	 */
	protected void setTitle(String title) {
		// Does nothing when no activity is attached yet or the host has no view with that id.
		TextView titleView = activity == null ? null : (TextView) activity.findViewById(R.id.tv_title_left);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 子页面要求关闭整个页面链
		if (resultCode == 1192737) {
			// Relies on activity having been set in onAttach; the host receives the same code so
			// it can pass it further up.
			activity.setResult(1192737, data);
			activity.finish();
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onConfigChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to an empty Bundle so subclasses can read arguments without a null check.
		this.arguments = getArguments() != null ? getArguments() : new Bundle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// rootView is kept after onDestroyView, so a recreated view reuses the earlier one instead
		// of calling createView again.
		if (rootView == null) {
			rootView = createView();
		}
		removeFromParent(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
