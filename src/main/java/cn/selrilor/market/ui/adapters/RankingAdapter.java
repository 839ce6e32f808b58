/*
 * Shows a game ranking list. Each row carries an icon, name, star rating, size and download count,
 * slogan, coupon and gift marks, and a rank badge; for the soaring ranking it also shows how far
 * the game moved. getView recycles rows through a RankingViewHolder stored as the row's tag and
 * fills every view from the GameInfo at that position. It hands the row's ProcessButton to the
 * inherited DownloadButtonController, which sets the button's state and binds it to the game's
 * download, and the base class's onClick sends clicks on that button to the controller.
 */
package cn.selrilor.market.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.util.CountFormatter;
import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.CouponIconHelper;
import cn.selrilor.market.helper.GameMarkBinder;
import cn.selrilor.market.model.Coupons;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.util.DrawableUtils;

public class RankingAdapter extends BaseProcessAdapter<GameInfo> {
    /**
     * A second inflater next to the inherited one, fetched from the same context service; getView
     * uses this field.
     */
    private LayoutInflater inflater;

    // 排行类型，为"soaring"时显示名次变化
    private String sortMode;
    public RankingAdapter(Context context, String sortMode) {
        super(context);
        this.sortMode = sortMode;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private RankingViewHolder createHolder(View root) {
        RankingViewHolder holder = new RankingViewHolder(this);
        holder.iconImage = (ImageView) root.findViewById(R.id.iv_game_icon);
        holder.downloadButton = (ProcessButton) root
                .findViewById(R.id.btn_download);
        holder.nameView = (TextView) root.findViewById(R.id.tv_game_name);
        holder.gradeBar = (RatingBar) root.findViewById(R.id.rv_game_grade);
        holder.infoView = (TextView) root.findViewById(R.id.tv_game_info);
        holder.rankingView = (TextView) root.findViewById(R.id.tv_ranking);
        holder.sloganView = (TextView) root.findViewById(R.id.tv_slogan);
        holder.markImage = (ImageView) root.findViewById(R.id.iv_mark);
        holder.giftImage = (ImageView) root.findViewById(R.id.iv_gift);
        holder.orderView = (TextView) root.findViewById(R.id.tv_order);
        holder.markLabel = (LinearLayout) root.findViewById(R.id.ll_mark_label);
        root.setTag(holder);

        return holder;
    }

    /**
     * Builds the rank badge for a row. Positions 0 to 50 show their one-based rank, so position 50
     * shows 51, while later rows hide the badge but keep its space. The first three positions each
     * get their own colour, and all other rows get the grey one, on a rounded drawable built from
     * the px40_dip dimension.
     */
    private void setRankText(int position, TextView rankTextView) {
        if (position > 50) {
            rankTextView.setVisibility(View.INVISIBLE);
            rankTextView.setText("");
        } else {
            rankTextView.setText(String.valueOf(position + 1));
            rankTextView.setVisibility(View.VISIBLE);
            int colorId = R.color.gray_dedede;
            if(position == 0) {
                colorId = R.color.orange_ffbc2d;
            } else if(position == 1) {
                colorId = R.color.brows_8aa8a8;
            } else if(position == 2) {
                colorId = R.color.red_ab6f64;
            }
            rankTextView.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(
                    context.getResources().getDimension(R.dimen.px40_dip), context.getResources().getColor(colorId)));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ranking_list_item, null,
                    false);
            holder = createHolder(convertView);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }

        GameInfo gameInfo = items.get(position);

        holder.nameView.setText(gameInfo.getGamename());
        // Clears the old picture first, so a recycled row does not show the previous game's icon
        // while the new one loads.
        holder.iconImage.setImageResource(R.color.hucn_transparent);
        ImageLoader.getInstance().loadImage(gameInfo.getIcon(), holder.iconImage);
        // The score maps to half stars. An even score is simply halved, and an odd one gets an
        // extra 0.5f; with integer division, a score of 7 gives 3 + 0.5 = 3.5 stars.
        if(gameInfo.getScore() % 2 == 0) {
            holder.gradeBar.setRating(gameInfo.getScore() / 2);
        } else {
            holder.gradeBar.setRating(gameInfo.getScore() / 2 + 0.5f);
        }

        // The info line is the short file size, then two spaces, then the download count formatted
        // by CountFormatter inside the game_download_count string.
        StringBuilder builder = new StringBuilder(Formatter.formatShortFileSize(context, gameInfo.getSize()));
        builder.append("  ");
        builder.append(String.format(context.getString(R.string.game_download_count),
                CountFormatter.formatCount(gameInfo.getDownload())));
        holder.infoView
                .setText(builder.toString());

        holder.downloadButton.setOnClickListener(this);
        holder.downloadButton.setText(R.string.download);
        holder.sloganView.setText(gameInfo.getGuanggaoyu());

        Coupons coupons = gameInfo.getCoupons();
        // Visibility is set in both branches because the row may be recycled from another game.
        if (coupons == null) {
            holder.markImage.setVisibility(View.GONE);
        } else {
            holder.markImage.setVisibility(View.VISIBLE);
            CouponIconHelper.setCouponIcon(holder.markImage, coupons);
        }
        if (gameInfo.isHasGift()) {
            holder.giftImage.setVisibility(View.VISIBLE);
        } else {
            holder.giftImage.setVisibility(View.GONE);
        }
        // Only the soaring ranking shows movement. An order smaller than last time means the game
        // climbed and shows an up arrow with the distance; a larger one shows a down arrow; each
        // direction has its own colour. For example, order 3 with last order 8 gives an up arrow
        // and 5.
        if (!TextUtils.isEmpty(sortMode) && "soaring".equals(sortMode)) {
            int offset = Math.abs(gameInfo.getOrder()
                    - gameInfo.getLastorder());
            if (gameInfo.getOrder() == gameInfo.getLastorder()) {
                holder.orderView.setVisibility(View.GONE);
            } else if (gameInfo.getOrder() < gameInfo.getLastorder()) {
                holder.orderView.setVisibility(View.VISIBLE);
                holder.orderView.setText("\u2191 " + offset);
                holder.orderView.setTextColor(context.getResources().getColor(
                        R.color.red_f4a68f));
            } else {
                holder.orderView.setVisibility(View.VISIBLE);
                holder.orderView.setText("\u2193 " + offset);
                holder.orderView.setTextColor(context.getResources().getColor(
                        R.color.blue_8db6e9));
            }
        } else {
            holder.orderView.setVisibility(View.GONE);
        }
        // The button state is refreshed first, and then the button is bound to this game's
        // download. refresh() clears those bindings, so the next getView pass makes them again.
        presenter.updateButtonState(holder.downloadButton, gameInfo);
        presenter.bindDownload(holder.downloadButton, gameInfo);

        holder.downloadButton.setTag(gameInfo);
        setRankText(position, holder.rankingView);
        GameMarkBinder.bindMarks(context, holder.markLabel, gameInfo);
        return convertView;
    }

}
