/*
 * Turns GameInfo items into game list rows with icon, name, star rating, size and download count,
 * slogan, coupon mark, gift marker, labels and a download button. Download behaviour comes from
 * the presenter inherited from BaseProcessAdapter. getView makes the adapter the button's click
 * listener, has the presenter refresh the button state and bind the download, then attaches a
 * DownloadTag carrying the game and its icon view. Rows are recycled through the holder kept in
 * the row's tag, so each changeable view is set again on every bind.
 */
package cn.selrilor.market.ui.adapters;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.model.DownloadTag;
import cn.selrilor.common.util.CountFormatter;
import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.CouponIconHelper;
import cn.selrilor.market.helper.GameMarkBinder;
import cn.selrilor.market.model.Coupons;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.util.DownloadButtonController;

public class GameListAdapter extends BaseProcessAdapter<GameInfo> {

    public GameListAdapter(Context context) {
        super(context);
    }

    /**
     * Exposes the inherited download presenter so callers can drive the same button logic outside
     * the list.
     */
    public DownloadButtonController getListener() {
        return presenter;
    }

    private GameViewHolder createViewHolder(View convertView) {

        GameViewHolder holder = new GameViewHolder(this);
        holder.iconView = (ImageView) convertView.findViewById(R.id.iv_game_icon);
        holder.downloadButton = (ProcessButton) convertView.findViewById(R.id.btn_download);
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_game_name);
        holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rv_game_grade);
        holder.rankView = (TextView) convertView.findViewById(R.id.tv_ranking);
        holder.infoView = (TextView) convertView.findViewById(R.id.tv_game_info);
        holder.sloganView = (TextView) convertView.findViewById(R.id.tv_slogan);

        holder.markView = (ImageView) convertView.findViewById(R.id.iv_mark);
        holder.giftView = (ImageView) convertView.findViewById(R.id.iv_gift);
        holder.markLabelLayout = (LinearLayout) convertView.findViewById(R.id.ll_mark_label);

        convertView.setTag(holder);

        return holder;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GameViewHolder holder;

        if (convertView == null) {

            // 新创建布局对象
            convertView = inflater.inflate(R.layout.game_list_item, null, false);
            holder = createViewHolder(convertView);

        } else {
            // 直接从view的缓存中获取，减少复杂度
            holder = (GameViewHolder) convertView.getTag();

        }

        // 获取对应的数据源实体对象
        final GameInfo info = items.get(position);

        holder.nameView.setText(info.getGamename());

        ImageLoader.getInstance().displayImage(info.getIcon(), holder.iconView);

        // 评分
        if (info.getScore() % 2 == 0) {
            holder.ratingBar.setRating(info.getScore() / 2);

        } else {
            // For an odd integer score such as 7, integer halving gives 3 and the added 0.5 yields
            // 3.5 stars; an even score such as 8 maps directly to 4.
            holder.ratingBar.setRating((float) (info.getScore() / 2 + 0.5));
        }

        // 设置点击事件
        holder.downloadButton.setOnClickListener(this);

        // 更新下载状态
        presenter.updateButtonState(holder.downloadButton, info);

        // 绑定下载事件
        presenter.bindDownload(holder.downloadButton, info);

        // 设置游戏大小和下载次数
        holder.infoView.setText(Formatter.formatShortFileSize(context,
                info.getSize()) + "  "
                + String.format(
                context.getString(R.string.game_download_count),
                CountFormatter.formatCount(info.getDownload())));

        // The slogan is reset on every bind so a recycled row does not keep the previous game's
        // text.
        holder.sloganView.setText(info.getGuanggaoyu());

        // 绑定游戏信息
        if (holder.downloadButton.getTag() != null && holder.downloadButton.getTag() instanceof DownloadTag) {
            // An existing DownloadTag on a recycled button is re-initialised in place rather than
            // replaced; any other tag value is swapped for a new DownloadTag.
            DownloadTag tag = (DownloadTag) holder.downloadButton.getTag();
            tag.init(info, holder.iconView);
            holder.downloadButton.setTag(tag);
        } else {
            DownloadTag tag = new DownloadTag(info, holder.iconView);
            holder.downloadButton.setTag(tag);
        }

        // 设置用户显示平台标签
        Coupons coupon = info.getCoupons();
        if (coupon == null) {
            // Visibility is set on both branches because a recycled row may carry the previous
            // game's state.
            holder.markView.setVisibility(View.GONE);
        } else {
            holder.markView.setVisibility(View.VISIBLE);
            // CouponIconHelper chooses the icon itself from the coupon.
            CouponIconHelper.setCouponIcon(holder.markView, coupon);
        }

        // 设置是否有可领取的礼包
        if (info.isHasGift()) {
            holder.giftView.setVisibility(View.VISIBLE);
        } else {
            holder.giftView.setVisibility(View.GONE);
        }

        // 游戏标签
        GameMarkBinder.bindMarks(context, holder.markLabelLayout, info);

        return convertView;
    }

}
