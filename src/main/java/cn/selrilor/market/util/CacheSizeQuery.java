/*
 * Asks the system for an app's size figures through PackageManager's hidden getPackageSizeInfo,
 * which it finds by reflection. The answer arrives later through a PackageStatsObserver, which
 * forwards it to the supplied CacheSizeCallback.
 */
package cn.selrilor.market.util;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

/**
 * 根据包名查询应用的大小信息
 */
public class CacheSizeQuery {

    /**
     * 查询某个应用的大小信息
     *
     * @param pm PackageManager
     * @param pkgName 包名
     * @param callback 查询回调
     */
    public void queryPackageSize(PackageManager pm, String pkgName, CacheSizeCallback callback) {
        // A null package name does nothing, and the callback is not called.
        if (pkgName != null) {
            try {
                // 使用反射机制得到PackageManager类的隐藏函数
                Method getPackageSizeInfo = pm.getClass().getMethod(
                        "getPackageSizeInfo", new Class[] {String.class, IPackageStatsObserver.class });
                // 执行方法
                getPackageSizeInfo.invoke(pm, new Object[] {pkgName,
                        new PackageStatsObserver(this, callback) });
            } catch (Exception e) {
                // Reflection failures are printed and swallowed; no error reaches the caller
                // through the callback.
                e.printStackTrace();
            }
        }
    }
}
