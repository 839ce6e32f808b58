/*
 * Caches the text views and action button of one gift row, stored in the row's tag.
 */
package cn.selrilor.market.ui.adapters;

import android.widget.Button;
import android.widget.TextView;

final class GiftViewHolder {

    TextView titleView;
    TextView contentView;
    TextView percentView;
    TextView conditionView;
    Button copyButton;

    final GiftAdapter adapter;

    GiftViewHolder(GiftAdapter adapter) {
        this.adapter = adapter;
    }
}
