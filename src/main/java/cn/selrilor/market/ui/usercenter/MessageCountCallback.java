/*
 * Updates the unread-message badge on the personal screen from the message-count reply. A non-zero
 * count is shown as text and anything else hides the badge.
 */
package cn.selrilor.market.ui.usercenter;

import android.view.View;

import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.MessageCountResponse;

class MessageCountCallback implements ResponseListener<MessageCountResponse> {

    final PersonalActivity activity;

    MessageCountCallback(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    /**
     * Errors are ignored, so the badge keeps whatever state it had before.
     */
    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onSuccess(MessageCountResponse response) {
        // A null response, a null inf or a count of 0 all lead to GONE; because the test is != 0,
        // a negative count would still be displayed.
        if (response != null && response.getInf() != null && response.getInf().unread != 0) {
            activity.messageView.setVisibility(View.VISIBLE);
            activity.messageView.setText(response.getInf().unread + "");
        } else {
            activity.messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
    }
}
