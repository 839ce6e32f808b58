/*
 * Holds the three text views of one message row so that MessageListAdapter can rebind a recycled
 * row without looking them up again.
 */
package cn.selrilor.market.ui.usercenter;

import android.widget.TextView;

public class MessageViewHolder {

    final MessageListAdapter adapter;

    public MessageViewHolder(MessageListAdapter messageListAdapter) {
        this.adapter = messageListAdapter;
    }

    public TextView actionView;
    public TextView timeView;
    public TextView contentView;
}
