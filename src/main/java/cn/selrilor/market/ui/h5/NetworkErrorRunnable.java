/*
 * Posted when a link is followed offline; it sends message 3 to the holder's handler.
 */
package cn.selrilor.market.ui.h5;

class NetworkErrorRunnable implements Runnable {
	final H5WebViewClient	client;
	
	NetworkErrorRunnable(H5WebViewClient client){
		  this.client = client;
		}
	
	@Override
	public void run() {
		client.owner.handler.sendEmptyMessage(3);
	}
}
