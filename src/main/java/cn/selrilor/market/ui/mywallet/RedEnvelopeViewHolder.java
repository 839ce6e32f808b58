/*
 * Holds the three text views of one red envelope row for RedPacketAdapter, with a reference back
 * to that adapter.
 */
package cn.selrilor.market.ui.mywallet;

import android.widget.TextView;

/**
 * 红包的 ViewHolder
 */
final class RedEnvelopeViewHolder {
    public TextView amountView;
    public TextView timeView;
    public TextView titleView;
    final RedPacketAdapter owner;

    RedEnvelopeViewHolder(RedPacketAdapter owner) {
        this.owner = owner;
    }
}
