/*
 * Wraps an optional click listener for a CustomDialog button. The dialog is always dismissed
 * before the wrapped listener runs, so that listener sees the dialog already closed.
 */
package cn.selrilor.market.util;

import android.view.View;

import cn.selrilor.market.view.CustomDialog;

/**
 * Button of the hint dialog: dismisses the dialog, then passes the click on to the listener (skipped when null).
 */
class HintButtonClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    private final CustomDialog dialog;

    HintButtonClickListener(View.OnClickListener listener, CustomDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
