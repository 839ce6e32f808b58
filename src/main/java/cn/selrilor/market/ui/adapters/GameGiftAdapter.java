/*
 * Fills gift list rows for games with the game name and an icon loaded asynchronously. In counting
 * mode each row also gets two lines whose numbers are coloured. The mode is fixed per adapter by
 * the constructor. Without counts, the two count lines are hidden and the name is stretched to
 * fill the row and centred vertically. getView inflates a row and stores its holder in the tag on
 * first use, then always rebinds from that tag.
 */
package cn.selrilor.market.ui.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.util.SpanUtils;

public class GameGiftAdapter extends BaseListAdapter<GameInfo> {

    /**
     * Defaults to true with the one-argument constructor and never changes after construction, so
     * every row of one adapter uses the same layout mode.
     */
    private boolean showCount = true;

    public GameGiftAdapter(Context context) {
        super(context);
    }

    public GameGiftAdapter(Context context, boolean showCount) {
        super(context);
        this.showCount = showCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            GameGiftViewHolder holder = new GameGiftViewHolder(this);
            convertView = inflater.inflate(R.layout.gift_list_item, null);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_gift_name);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.tv_gift_count);
            holder.todayView = (TextView) convertView
                    .findViewById(R.id.tv_today_gift);

            convertView.setTag(holder);
        }

        final GameGiftViewHolder holder = (GameGiftViewHolder) convertView.getTag();

        final GameInfo entity = items.get(position);
        // A null item leaves the row's views as they were.
        if (entity != null) {
            // 设置游戏名称
            holder.nameView.setText(entity.getGamename());

            // 异步设置图标
            ImageLoader.getInstance().displayImage(entity.getIcon(),
                    holder.iconView);

            // Each label resource is filled with its count via String.format, then every run of
            // digits in the result is coloured orange through the regex pattern.
            if (showCount) {
                // 可领取礼包数量
                holder.countView.setText(SpanUtils.highlightColor(String.format(
                        context.getString(R.string.gift_count_label),
                        entity.getTotalcount()), "[0-9]*", context.getResources()
                        .getColor(R.color.orange_ff7741), false));

                // 今日领取剩余礼包数量
                holder.todayView.setText(SpanUtils.highlightColor(String.format(context.getString(R.string.today_gift_label),
                        entity.getTodaycount()), "[0-9]*", context.getResources()
                        .getColor(R.color.orange_ff7741), false));

            } else {

                holder.countView.setVisibility(View.GONE);
                holder.todayView.setVisibility(View.GONE);

                // A weight of 1 with full width and height lets the name take the space freed by
                // the hidden count views; the params are replaced only when the name's gravity
                // differs from CENTER_VERTICAL.
                if (holder.nameView.getGravity() != Gravity.CENTER_VERTICAL) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                            1.0f);
                    holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
                    holder.nameView.setLayoutParams(params);
                }
            }

        }
        return convertView;
    }

    /**
     * Clicks routed to this adapter do nothing.
     */
    @Override
    public void onClick(View v) {

    }
}
