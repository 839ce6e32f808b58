/*
 * Registered by InformationShowActivity while it is started; any registry change puts the article
 * view into its retry state.
 */
package cn.selrilor.market.ui.information;

import cn.selrilor.market.broadcasts.Callback;

class ArticleUpdateListener implements Callback {
	final InformationShowActivity	activity;
	
	ArticleUpdateListener(InformationShowActivity activity){
	  this.activity = activity;
	}

	@Override
	public void onChanged() {
		activity.infoView.showRetry();
	}
	
}
