/*
 * Lists games saved to the collection, one GameInfo per row, with each row's download button
 * relabelled as a cancel control. Tapping it deletes the game by id from GameCollectDb, removes it
 * from the items and refreshes the list. Once the list is empty, it asks CollectActivity to show
 * its empty view. Row widgets are cached in a ViewHolder stored as the row's tag.
 */
package cn.selrilor.market.ui.game;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selrilor.common.db.GameCollectDb;
import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.util.CountFormatter;
import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.ui.adapters.BaseListAdapter;

/**
 * 游戏收藏
 */

class CollectAdapter extends BaseListAdapter<GameInfo> {

    final CollectActivity activity;

    public CollectAdapter(CollectActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Runs only for newly inflated rows. Recycled rows reuse the holder stored in the tag, which
     * getView reads back. The info text view is hidden here.
     */
    private void bindViews(View convertView) {
        ViewHolder holder = new ViewHolder(this);
        holder.icon = (ImageView) convertView.findViewById(R.id.iv_game_icon);
        holder.button = (ProcessButton) convertView.findViewById(R.id.btn_download);
        holder.name = (TextView) convertView.findViewById(R.id.tv_game_name);
        holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rv_game_grade);
        holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_game_info);
        holder.size = (TextView) convertView.findViewById(R.id.tv_size);
        holder.slogan = (TextView) convertView.findViewById(R.id.tv_slogan);
        convertView.findViewById(R.id.tv_game_info).setVisibility(View.GONE);
        convertView.setTag(holder);
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.game_list_item, null, false);
            bindViews(convertView);
        }
        // The tag is always a ViewHolder here, because bindViews set it when this row was first
        // inflated.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        GameInfo info = items.get(pos);

        holder.name.setText(info.getGamename());

        ImageLoader.getInstance().displayImage(info.getIcon(), holder.icon);
        holder.size.setText(Formatter.formatShortFileSize(context, info.getSize()));
        holder.tvInfo.setText(Formatter.formatShortFileSize(context, info.getSize()) + "  "
                + String.format(context.getString(R.string.game_download_count),CountFormatter.formatCount(info.getDownload())));

        // The score is halved for the rating bar and odd scores gain a half star. Example, for an
        // integer score: 7 gives 7 / 2 = 3, plus 0.5, so 3.5; 8 gives 4.
        if (info.getScore() % 2 == 0) {
            holder.ratingBar.setRating(info.getScore() / 2);
        } else {
            holder.ratingBar.setRating((float) (info.getScore() / 2 + 0.5));
        }
        holder.slogan.setText(info.getGuanggaoyu());
        holder.tvInfo.setText(info.getType());
        // Status 1, this adapter as listener and the cancel label turn the download button into
        // the remove control. The GameInfo tag tells onClick which game to remove.
        holder.button.setStatus(1);
        holder.button.setOnClickListener(this);
        holder.button.setTag(info);
        holder.button.setText(R.string.cancel);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        final GameInfo gameInfo = (GameInfo) v.getTag();
        // The id is passed as a string. The game is removed from items by the same object getView
        // tagged, namely items.get(pos).
        GameCollectDb.deleteByGid(context,gameInfo.getGid()+"");
        items.remove(gameInfo);
        notifyDataSetChanged();
        // The empty view is requested only once the last item is gone. Nothing here switches it
        // back off.
        if (items.size() < 1) {
            activity.updateEmptyView(true);
        }
    }

}
