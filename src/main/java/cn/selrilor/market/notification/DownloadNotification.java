/*
 * Owns the one download notification, posted under id 121. create must be called first to build
 * the notification and its RemoteViews; until then updateNotification returns without posting,
 * though cancel still works. refresh picks the layout from the task count, and updateNotification
 * edits the two text lines of the shared RemoteViews and posts it again.
 */
package cn.selrilor.market.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import cn.selrilor.market.R;
import cn.selrilor.market.ui.apkdownload.DownloadManageActivity;

class DownloadNotification {
    private Notification notification;
    private static DownloadNotification instance;

    private DownloadNotification() {
    }

    public synchronized static DownloadNotification getInstance() {
        if (instance == null) {
            instance = new DownloadNotification();
        }

        return instance;
    }

    /**
     * Null texts become empty strings, so each text view always gets a value.
     */
    private void updateNotification(Context context, boolean upperView, String tvStr, String tvStr2) {
        if (tvStr2 == null) {
            tvStr2 = "";
        }

        if (tvStr == null) {
            tvStr = "";
        }

        if (notification != null && notification.contentView != null) {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(ns);

            // upperView shows the second line when there are several tasks and hides it when there
            // is one.
            if (upperView) {
                notification.contentView.setViewVisibility(R.id.content_view_text2, View.VISIBLE);
                notification.contentView.setTextViewText(R.id.content_view_text2, tvStr2 + "");
            } else {
                notification.contentView.setViewVisibility(R.id.content_view_text2, View.GONE);
            }

            notification.contentView.setTextViewText(R.id.content_view_text1, tvStr);
            // This id must match the one in cancel, or cancel would leave the notification up.
            mNotificationManager.notify(121, notification);
        }
    }

    public void create(Context context) {
        notification = new Notification();

        Intent intent = new Intent(context, DownloadManageActivity.class);
        intent.putExtra("title", context.getString(R.string.download_manager));
        intent.putExtra("notifbackhome", true);
        // These flags bring an existing DownloadManageActivity to the front instead of stacking a
        // new copy on each tap.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

        notification.icon = R.drawable.ic_launcher;
        notification.contentIntent = contentIntent;
        notification.flags = Notification.FLAG_INSISTENT;

        // FLAG_NO_CLEAR keeps the notification through a clear-all, and FLAG_ONLY_ALERT_ONCE keeps
        // each progress repost from alerting again.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        notification.contentView = new RemoteViews(context.getPackageName(),
                R.layout.download_notif_layout);
    }

    public void refresh(Context context, int size, String taskName) {
        // Example: size 1 with name A shows 正在下载 A on one line; size 3 shows 3个任务正在进行 with the
        // joined names on the second line.
        if (size == 0) {
            cancel(context);
        } else if (size == 1) {
            updateNotification(context, false, "正在下载 " + taskName, "");
        } else {
            updateNotification(context, true, size + "个任务正在进行", taskName);
        }
    }

    public void cancel(Context context) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(ns);
        mNotificationManager.cancel(121);
    }
}
