/*
 * Runs downloads from a started service: each start command whose op extra is "startDownload"
 * passes the intent's url, name, icon, pack and size extras to the DownloadManager singleton.
 * Binding is not supported.
 */
package cn.selrilor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.selrilor.common.download.DownloadManager;

/**
 * 下载服务
 * <p>DownloadManager.startDownload starts it with op "startDownload" and the task's url, name,
 * icon, pack and size. Running downloads from a service keeps them going after the activities
 * close.</p>
 */
public class HUCNService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is used only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart by the system brings a null intent; there is nothing to start then.
        if (intent != null && "startDownload".equals(intent.getStringExtra("op"))) {
            // size falls back to 0 when the extra is missing.
            DownloadManager.getInstance().startTask(this, intent.getStringExtra("url"),
                    intent.getStringExtra("name"), intent.getStringExtra("icon"),
                    intent.getStringExtra("pack"), intent.getLongExtra("size", 0));
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // repeat this command.
        return START_NOT_STICKY;
    }
}
