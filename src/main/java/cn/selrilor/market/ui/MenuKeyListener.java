/*
 * Key listener for the menu dialog that closes it on the second menu or back key event, using
 * MainActivity.initialized as the toggle.
 */
package cn.selrilor.market.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    MenuKeyListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int key, KeyEvent keyEvent) {
        // 82 and 4 are KEYCODE_MENU and KEYCODE_BACK. The event action is not checked, so each
        // event of a press toggles the flag, and returning true consumes every key.
        if (key == 82 || key == 4) {
            if (activity.initialized) {
                dialogInterface.dismiss();
                activity.initialized = false;
            } else {
                activity.initialized = true;
            }
        }
        return true;
    }
}
