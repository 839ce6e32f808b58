/*
 * Holds one shared DownloadManager, built when this class is first initialized.
 */
package cn.selrilor.common.download;

class ManagerHolder {
	
	static final DownloadManager INSTANCE = new DownloadManager();
}
