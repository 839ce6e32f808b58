/*
 * Receives the package name of an app right after it has been launched.
 */
package cn.selrilor.market.util;

/**
 * 应用被打开时回调<br>
 */
public interface AppOpenListener {
    void onAppOpened(String packageName);
}
