/*
 * Click handler for the install-hint dialog's button that first asks the optional refresh listener
 * to refresh and then closes the dialog.
 */
package cn.selrilor.market.ui.adapters;

import android.view.View;

import cn.selrilor.market.util.DownloadRefreshListener;
import cn.selrilor.market.view.CustomDialog;

class DialogDismissListener implements View.OnClickListener {
    private final DownloadRefreshListener listener;
    private final CustomDialog dialog;

    DialogDismissListener(DownloadRefreshListener listener, CustomDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {

            listener.onRefresh();
        }
        // The dialog is dismissed even when no listener was supplied.
        dialog.dismiss();
    }
}
