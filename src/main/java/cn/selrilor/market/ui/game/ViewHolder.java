/*
 * Caches the row widgets CollectAdapter finds once per inflated row, so recycled rows skip
 * findViewById. It also keeps the adapter passed at construction.
 */
package cn.selrilor.market.ui.game;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selrilor.common.view.ProcessButton;

class ViewHolder {

    final CollectAdapter adapter;

    ViewHolder(CollectAdapter collectAdapter) {
        this.adapter = collectAdapter;
    }

    ImageView icon;

    TextView name;

    ProcessButton button;

    TextView tvInfo;

    TextView size;

    TextView slogan;

    RatingBar ratingBar;

}
