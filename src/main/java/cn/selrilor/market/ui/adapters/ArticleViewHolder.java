/*
 * Holds the three views of one article row, kept in the row's tag so recycled rows skip lookups.
 */
package cn.selrilor.market.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ArticleViewHolder {

    ImageView imageView;
    TextView titleView;
    TextView dateView;

    // 内部类应持有对象的引用
    final ArticleAdapter adapter;

    ArticleViewHolder(ArticleAdapter adapter) {
        this.adapter = adapter;
    }
}
