/*
 * Shows a pushed message as a notification with its title and description, each under the next id
 * of a rotating range so several can show at once. buildNotification reads nextId before show
 * advances it.
 */
package cn.selrilor.market.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.selrilor.market.R;
import cn.selrilor.market.model.PullMsg;
import cn.selrilor.market.util.IntentRouter;

public class PullMsgNotifier {

	private static int nextId = 20;// 通知id从20到40循环
	
	public static void show(Context context, PullMsg msg) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		Notification notification = buildNotification(context, msg);
		mNotificationManager.notify(nextId, notification);
		nextId++;

		// The range holds 21 ids, so the 22nd message reuses id 20 and replaces what was shown
		// there. Example: after 40 is posted, nextId becomes 41 and resets to 20.
		if(nextId > 40){
			nextId = 20;
		}
	}

	private static Notification buildNotification(Context context, PullMsg msg) {
		Notification notification = new Notification();

		// A message with an unsupported subtype is still shown, but with no content intent.
		if (IntentRouter.isSupportedType(msg.getSubtype())) {
			Intent i = IntentRouter.createIntent(context, msg.getSubtype(),
					msg.getAdtitle(), msg.getId(), msg.getUrl());
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("notifbackhome", true);
			// The request code equals the notification id, so with FLAG_UPDATE_CURRENT each
			// message keeps its own intent extras instead of overwriting another's.
			PendingIntent contentIntent = PendingIntent.getActivity(context, nextId,
					i, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
		}

		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.download_notif_layout);
		notification.contentView.setTextViewText(R.id.content_view_text1,
				msg.getAdtitle());
		notification.contentView.setTextViewText(R.id.content_view_text2,
				msg.getDescribe());

		notification.icon = R.drawable.ic_launcher;
		notification.defaults = Notification.DEFAULT_SOUND;

		notification.contentView.setImageViewResource(R.id.iv_icon,
				R.drawable.ic_launcher);

		notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		return notification;
	}

}
