/*
 * Receives PackageStats and a success flag from CacheSizeQuery through PackageStatsObserver.
 */
package cn.selrilor.market.util;

import android.content.pm.PackageStats;

/**
 * 缓存大小查询的异步逻辑处理回调类
 */
public interface CacheSizeCallback {

    void onCacheSizeReceived(PackageStats pStats, boolean succeeded);

}
