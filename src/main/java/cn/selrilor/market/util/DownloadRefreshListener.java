/*
 * Called by the download controller right after a new download starts, so the list can refresh
 * itself.
 */
package cn.selrilor.market.util;

/**
 * 开始下载后,刷新列表<br>
 */
public interface DownloadRefreshListener {
    public void onRefresh() ;
}
