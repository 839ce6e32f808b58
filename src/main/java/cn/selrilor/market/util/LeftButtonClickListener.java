/*
 * Adds no behaviour to HintButtonClickListener; the separate type only names the left button, and
 * the constructor passes both arguments straight up.
 */
package cn.selrilor.market.util;

import android.view.View;

import cn.selrilor.market.view.CustomDialog;

/**
 * Left button of the two-button dialog: dismisses the dialog, then passes the click on to the listener (skipped when null).
 */
class LeftButtonClickListener extends HintButtonClickListener {

    LeftButtonClickListener(View.OnClickListener listener, CustomDialog dialog) {
        super(listener, dialog);
    }
}
