/*
 * Tracks active downloads by URL with their display names and keeps the download notification in
 * step with them. The first updateTask creates the map and calls DownloadNotification.create.
 * clearAll empties the map but keeps it, so later calls reuse the notification built then.
 */
package cn.selrilor.market.notification;

import android.content.Context;

import cn.selrilor.common.util.Logger;

import java.util.HashMap;

public class DownloadTaskTracker {

    private static HashMap<String, String> pendingTasks;

    public static void clearAll(Context context) {
        DownloadNotification.getInstance().cancel(context);
        if (pendingTasks != null) {
            pendingTasks.clear();
        }
    }

    public static void updateTask(Context context, String notificationText, String url,
            boolean isCancelOrFinish) {
        // Adding a URL that is already tracked changes nothing and does not repost.
        if (pendingTasks != null && pendingTasks.containsKey(url) && !isCancelOrFinish) {
            return;
        }

        if (pendingTasks == null) {
            pendingTasks = new HashMap<String, String>();
            DownloadNotification.getInstance().create(context);
        }

        if (isCancelOrFinish) {
            pendingTasks.remove(url);
        } else {
            pendingTasks.put(url, notificationText);
        }

        int size = pendingTasks.size();
        Logger.logInfo("==========>>>" + size + "  " + isCancelOrFinish);
        if (size > 0) {
            StringBuffer taskName = new StringBuffer();
            // Names are joined with 、 and the trailing separator is dropped, so tasks A and B give
            // A、B, in HashMap order.
            for (String key : pendingTasks.keySet()) {
                taskName.append(pendingTasks.get(key));
                taskName.append("、");
            }
            if (taskName.length() > 0) {
                taskName.deleteCharAt(taskName.length() - 1);
            }
            notificationText = taskName.toString();
        }
        DownloadNotification.getInstance().refresh(context, size, notificationText);
    }
}
