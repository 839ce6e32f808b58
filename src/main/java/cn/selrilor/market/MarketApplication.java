/*
 * Does the process-wide start-up work in onCreate and keeps a static reference for getInstance.
 * Activities register through addActivity and removeActivity. exit finishes them all and stops
 * HUCNService unless keepInBackground was set; the flag is cleared afterwards, so it covers one
 * exit only.
 */
package cn.selrilor.market;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.selrilor.HUCNService;
import cn.selrilor.common.download.DownloadManager;
import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.market.broadcasts.ApkInstallReceiver;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.prefs.SettingPrefs;
import cn.selrilor.market.services.PullMsgService;
import cn.selrilor.market.services.UpgradeAppService;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口
 * <p>Holds the live activities, so that exit can close them all, and does the start-up work
 * every way into the app needs (the splash, a notification's back-to-home, a service).</p>
 */
public class MarketApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static MarketApplication instance;

    /**
     * Activities between onCreate and onDestroy, in creation order.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Set by keepInBackground just before exit: downloads and their service keep running.
     */
    private boolean keepInBackground = false;

    public static MarketApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls, so code they run can already reach getInstance.
        instance = this;

        // 用户信息和设置
        UserManager.getInstance().init(this);
        SettingPrefs.getInstance().init(this);
        // 图片加载
        ImageLoader.init(this);

        // 恢复下载任务
        DownloadManager.getInstance().restoreTasks(this);
        // 定时检查升级
        UpgradeAppService.scheduleAlarm(this);
        // 拉取推送消息
        startService(new Intent(this, PullMsgService.class));

        // 安装、卸载广播: the manifest's receiver gets them only while targetSdkVersion is below 26
        // (O); from there on they reach receivers registered at run time only.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            // The package scheme is needed because these broadcasts carry package: data, and a
            // filter without the scheme would not match them.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            registerReceiver(new ApkInstallReceiver(), filter);
        }
    }

    public void addActivity(Activity activity) {
        // Duplicates are ignored, so registering one activity twice still leaves a single entry
        // for removeActivity to clear.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The next exit leaves the downloads and the download service running.
     */
    public void keepInBackground() {
        keepInBackground = true;
    }

    /**
     * Finishes every live activity. Unless keepInBackground was called first, the download
     * service is stopped too.
     */
    public void exit() {
        // A copy, because each finishing activity removes itself from the list.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Also drops entries for activities that were already finishing and have not yet removed
        // themselves.
        activities.clear();

        if (!keepInBackground) {
            stopService(new Intent(this, HUCNService.class));
        }
        keepInBackground = false;
    }

    /**
     * 按两次返回键退出
     */
    public void exitApp() {
        // Delegates to exit with no extra steps.
        exit();
    }
}
