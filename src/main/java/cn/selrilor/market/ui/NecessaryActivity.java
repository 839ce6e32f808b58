/*
 * Shows the software list screen: initViews builds a NecessaryListView with a title bar, attaches
 * NecessaryBackListener and sends request "00045", whose reply goes to NecessaryRequestCallback.
 */
package cn.selrilor.market.ui;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.NecessaryResponse;
import cn.selrilor.market.util.TitleBarHelper;

/**
 * 软件大全
 */
public class NecessaryActivity extends BaseActivity {

	NecessaryListView page;

	@Override
	protected void initViews() {

		page = new NecessaryListView(this);
		setContentView(page.getRootView());
		TitleBarHelper.setupTitleBar(this, 1);

		// 设置监听
		page.setLoadListener(new NecessaryBackListener(this));
		requestNecessary();
	}

	/**
	 * 软件大全
	 */
	public void requestNecessary() {
		BaseRequest request = new BaseRequest(this, NecessaryResponse.class, "00045");
		request.setListener(new NecessaryRequestCallback(this));
		request.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On return, the list reloads only while the page is still loading.
		if (page != null && page.isLoadingState()) {
			page.refreshList();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The adapter is released on every stop.
		if (page != null)
			page.releaseAdapter();
	}

}
