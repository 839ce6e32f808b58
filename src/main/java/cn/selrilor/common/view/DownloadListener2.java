/*
 * Callback from RecommendAppDialog, fired after downloads start for the selected games.
 */
package cn.selrilor.common.view;

public interface DownloadListener2 {
	
	public void onDownload();

}
