/*
 * The article view's reload action reissues the article request, reusing the request
 * InformationShowActivity built first.
 */
package cn.selrilor.market.ui.information;

import cn.selrilor.market.ui.base.RefreshListener;

class ReloadCallback implements RefreshListener {
	final InformationShowActivity	activity;
	
	ReloadCallback(InformationShowActivity activity){
	  this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.requestArticle();
	}
	
}
