/*
 * Caches the icon, name and two count views of a gift row, stored in the row's tag.
 */
package cn.selrilor.market.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class GameGiftViewHolder {

    ImageView iconView;
    TextView nameView;
    TextView countView;
    TextView todayView;

    final GameGiftAdapter adapter;

    GameGiftViewHolder(GameGiftAdapter adapter) {
        this.adapter = adapter;
    }
}
