/*
 * An empty fragment: createView returns no view, and the refresh, load-more and click callbacks do
 * nothing.
 */
package cn.selrilor.market.ui;

import android.annotation.SuppressLint;
import android.view.View;

import cn.selrilor.common.ui.base.HucnFragment;
import cn.selrilor.common.view.refresh.OnRefreshListener;

@SuppressLint("HandlerLeak")
public class HomeFragmentOld extends HucnFragment implements View.OnClickListener,
		OnRefreshListener {

	@Override
	protected View createView() {
		return null;
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onClick(View v) {
	}
}
