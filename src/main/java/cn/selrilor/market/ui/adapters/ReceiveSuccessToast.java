/*
 * Runnable posted by GiftDetailCallback to show the receive-success toast, using the callback's
 * context.
 */
package cn.selrilor.market.ui.adapters;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;

class ReceiveSuccessToast implements Runnable {
    final GiftDetailCallback hodler;

    ReceiveSuccessToast(GiftDetailCallback hodler) {
        this.hodler = hodler;
    }

    @Override
    public void run() {
        ToastUtils.showToast(hodler.context, hodler.context
                .getString(R.string.receive_success));
    }
}
