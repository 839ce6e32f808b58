/*
 * Posts the app-upgrade notification, either naming one upgradable app or showing thumbnails for
 * several. Both forms use tag "upgrade" and id 30, so each post replaces the last.
 * buildUpgradeNotification supplies the shared parts: a route-type-8 intent from IntentRouter, the
 * count formatted into the first line, the icon, sound and auto-cancel.
 */
package cn.selrilor.market.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import cn.selrilor.market.R;
import cn.selrilor.market.util.IntentRouter;

import java.util.List;

public class UpgradeNotifier {

    private static Notification buildUpgradeNotification(Context context, int countNew) {
        Notification notification = new Notification();

        // Request code 0 with FLAG_UPDATE_CURRENT means every upgrade notification shares one
        // pending intent, whose extras are refreshed on each build.
        Intent i = IntentRouter.createIntent(context, 8, "", 0L, null);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("notifbackhome", true);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;

        notification.contentView = new RemoteViews(context.getPackageName(),
                R.layout.upgrade_app_notif_layout);
        notification.contentView.setTextViewText(R.id.content_view_text1,
                String.format(context.getString(R.string.app_has_upgrade_label), countNew));

        notification.icon = R.drawable.ic_launcher;
        notification.defaults = Notification.DEFAULT_SOUND;

        notification.contentView.setImageViewResource(R.id.iv_icon, R.drawable.ic_launcher);

        notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    public static void showUpgradeNotification(Context context, String appName) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = buildUpgradeNotification(context, 1);
        // The single-app form hides the ll_upgrade_app view and names the app on the second line
        // instead.
        notification.contentView.setViewVisibility(R.id.ll_upgrade_app, View.GONE);
        notification.contentView.setTextViewText(R.id.content_view_text2, appName + "可以更新");

        // The tag keeps this apart from any notification posted under id 30 without a tag, as
        // PullMsgNotifier's id range can do.
        nm.notify("upgrade", 30, notification);
    }

    public static void showUpgradeThumbnails(Context context, List<Bitmap> thumbnails) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = buildUpgradeNotification(context, thumbnails.size());
        int thumbnailCount = thumbnails.size();
        // The cases fall through, so a count of 3 sets iv_3, iv_2 and iv_1, then posts from
        // default.
        switch (thumbnailCount) {
            case 5:
                notification.contentView.setImageViewBitmap(R.id.iv_5, thumbnails.get(4));
            case 4:
                notification.contentView.setImageViewBitmap(R.id.iv_4, thumbnails.get(3));
            case 3:
                notification.contentView.setImageViewBitmap(R.id.iv_3, thumbnails.get(2));
            case 2:
                notification.contentView.setImageViewBitmap(R.id.iv_2, thumbnails.get(1));
            case 1:
                notification.contentView.setImageViewBitmap(R.id.iv_1, thumbnails.get(0));
            // A count of 0 or above 5 sets no thumbnails but still posts, with the full count in
            // the text.
            default:
                nm.notify("upgrade", 30, notification);
        }
    }
}
