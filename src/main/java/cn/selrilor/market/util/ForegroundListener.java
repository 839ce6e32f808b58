/*
 * Receives the package name each time AppWatcher finds that package first in the process list.
 */
package cn.selrilor.market.util;

/**
 * 前台运行监听<br>
 *
 */

public interface ForegroundListener {

    public void onForeground(String pkg);
}
