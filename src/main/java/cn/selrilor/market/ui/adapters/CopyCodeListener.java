/*
 * Click handler for a gift's copy button. It copies the gift's card code to the clipboard and
 * reports the outcome with a toast, using the owning adapter's context.
 */
package cn.selrilor.market.ui.adapters;

import android.view.View;

import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GiftInfo;

class CopyCodeListener implements View.OnClickListener {
    private final GiftInfo info;
    final GiftAdapter adapter;

    CopyCodeListener(GiftAdapter adapter, GiftInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Only a null code counts as failure; an empty code is still copied and reported as
        // success.
        if (info.getCardcode() != null) {
            AppUtils.copyToClipboard(info.getCardcode(), adapter.context);
            ToastUtils.showToast(adapter.context,
                    adapter.context.getString(R.string.copy_success));
        } else {
            ToastUtils.showToast(adapter.context, adapter.context.getString(R.string.copy_fail));
        }
    }
}
