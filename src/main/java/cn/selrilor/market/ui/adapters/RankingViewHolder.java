/*
 * Holds the looked-up views of one ranking row. RankingAdapter.createHolder fills it once and
 * keeps it as the row's tag, so a recycled row is refilled without searching the view tree again.
 */
package cn.selrilor.market.ui.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selrilor.common.view.ProcessButton;

class RankingViewHolder {
    ImageView iconImage;
    ProcessButton downloadButton;
    TextView nameView;
    RatingBar gradeBar;
    TextView infoView;
    TextView rankingView;
    TextView sloganView;
    ImageView markImage;
    ImageView giftImage;
    TextView orderView;
    LinearLayout markLabel;
    final RankingAdapter adapter;

    RankingViewHolder(RankingAdapter adapter) {
        this.adapter = adapter;
    }
}
