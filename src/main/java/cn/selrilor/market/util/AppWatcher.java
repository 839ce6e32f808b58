/*
 * Polls the running-process list once a second on the thread that runs it. Each time the first
 * entry matches the watched package, it tells a ForegroundListener. It keeps looping until
 * setRunning(false) is called from another thread. A null or empty package name ends it at once.
 */
package cn.selrilor.market.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class AppWatcher implements Runnable {

    private Context context;
    // 监测的应用包名
    private String packageName;
    private ForegroundListener listener;
    /**
     * Starts true, so run() loops straight away. Setting it to false ends the loop after the
     * current sleep.
     */
    private boolean running = true;

    /**
     * 监测指定应用程序<br>
     *
     */
    public AppWatcher(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // A null or empty package marks the watcher as stopped without any polling.
        if (TextUtils.isEmpty(packageName)) {
            running = false;
        } else {
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            while (running) {
                // Only the first process in the list is compared.
                ActivityManager.RunningAppProcessInfo currentInfo = mActivityManager.getRunningAppProcesses().get(0);
                if (currentInfo.processName.equals(packageName) && listener != null) {
                    // Fires on every matching poll, so a listener gets repeated calls about once a
                    // second while the package stays first.
                    listener.onForeground(packageName);
                }

                try {
                    // One-second poll interval. An interrupt is printed and polling goes on while
                    // running is true.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
