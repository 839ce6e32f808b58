/*
 * Binder observer that CacheSizeQuery passes to the reflective getPackageSizeInfo call. When the
 * system reports the stats, it forwards them and the success flag to the CacheSizeCallback, and it
 * does nothing if that callback is null.
 */
package cn.selrilor.market.util;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

class PackageStatsObserver extends IPackageStatsObserver.Stub {

    final CacheSizeQuery outer;
    private CacheSizeCallback callback;

    public PackageStatsObserver(CacheSizeQuery outer, CacheSizeCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded){
        if (callback != null) {
            callback.onCacheSizeReceived(pStats, succeeded);
        }
    }
}
