/*
 * Dialog whose key presses go to an assigned OnBackKeyListener when one is set, and otherwise to
 * normal Dialog handling.
 */
package cn.selrilor.market.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * keydown dialog
 */
public class KeyDownDialog extends Dialog {
    public OnBackKeyListener keyListener;

    public KeyDownDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key code, not only back, reaches handleBack, and its result is returned.
        if (keyListener != null) {
            return keyListener.handleBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
