/*
 * Holds the views of one game row so getView can rebind without lookups. The download button is
 * public so code outside this package can reach it.
 */
package cn.selrilor.market.ui.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selrilor.common.view.ProcessButton;

public class GameViewHolder {

    public ProcessButton downloadButton;
    ImageView iconView;
    TextView nameView;
    RatingBar ratingBar;
    TextView rankView;
    TextView infoView;
    TextView sloganView;
    ImageView markView;
    ImageView giftView;
    LinearLayout markLabelLayout;

    // 内部类应持有对象的引用
    final GameListAdapter adapter;

    public GameViewHolder(GameListAdapter adapter) {
        this.adapter = adapter;
    }
}
