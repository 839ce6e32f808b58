/*
 * Plain holder for the views of one recommendation row: dividers, thumbnail, icon and badge, title
 * and subtitle, a label layout, a rating bar, info text, an action ProcessButton, summary and
 * slogan. It only keeps references, and its back reference to the StickyGameListAdapter is fixed
 * at construction.
 */
package cn.selrilor.market.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selrilor.common.view.ProcessButton;

class RecommendItemHolder {
    View dividerTop;
    View dividerBottom;
    ImageView thumbImage;
    ImageView iconImage;
    ImageView badgeImage;
    TextView titleView;
    TextView subtitleView;

    LinearLayout labelLayout;
    RatingBar ratingBar;
    TextView infoView;
    ProcessButton actionButton;

    TextView summaryView;
    TextView sloganView;
    final StickyGameListAdapter adapter;

    RecommendItemHolder(StickyGameListAdapter adapter) {
        this.adapter = adapter;
    }
}
