/*
 * Caches the three views of a category row so that CategoryAdapter can refill a recycled row
 * without looking them up again.
 */
package cn.selrilor.market.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {
    ImageView iconImage;
    TextView nameView;
    TextView descView;
    final CategoryAdapter adapter;

    CategoryViewHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
