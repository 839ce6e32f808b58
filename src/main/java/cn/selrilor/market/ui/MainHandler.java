/*
 * Handler that passes work back to MainActivity by message code: 1 updates the badge, 2 shows the
 * update dialog, and 100 re-enables the personal button; any other code is ignored.
 */
package cn.selrilor.market.ui;

import android.os.Handler;
import android.os.Message;

import cn.selrilor.market.model.Config;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message message) {
        boolean z = true;
        switch (message.what) {
            case 1:
                // The flag is true only when arg2 is 99; for example, arg1 3 with arg2 0 calls
                // updateBadge(3, false).
                if (message.arg2 != 99) {
                    z = false;
                }
                activity.updateBadge(message.arg1, z);
                return;
            case 2:
                // obj must be a Config, which UpdateCallback sends, or the cast fails.
                activity.showUpdateDialog((Config) message.obj);
                return;
            case 100:
                activity.personalButton.setEnabled(true);
                return;
            default:
                return;
        }
    }
}
