/*
 * Default web chrome client that only keeps its owning holder.
 */
package cn.selrilor.market.ui.h5;

import android.webkit.WebChromeClient;

class H5ChromeClient extends WebChromeClient {
	final WebViewHolder	owner;

	H5ChromeClient(WebViewHolder owner) {
		this.owner = owner;
	}
	
}
