/*
 * Binds Article items into list rows, each showing a banner image, a title and a month-day push
 * date. The constructor derives one image size from the screen width minus both side margins.
 * createViewHolder applies that size once, when a row is first inflated. getView reuses the holder
 * stored in a recycled row's tag, so lookups and sizing are not repeated.
 */
package cn.selrilor.market.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.util.TimeFormatter;
import cn.selrilor.market.R;
import cn.selrilor.market.model.Article;

public class ArticleAdapter extends BaseListAdapter<Article> {

    /**
     * Vertical gap above each image, read once from resources and truncated to whole pixels.
     */
    private int topMargin;
    private int width;

    public ArticleAdapter(Context context) {
        super(context);

        final Resources resource = context.getResources();
        topMargin = (int) resource.getDimension(R.dimen.px30_dip);
        final int margin = (int) resource.getDimension(R.dimen.boundary_margin);
        final int screenWidth = resource.getDisplayMetrics().widthPixels;
        // The image width spans the screen minus one margin on each side; for example, a
        // 1080-pixel screen with 30-pixel margins gives 1020.
        width = screenWidth - margin * 2;
    }

    private ArticleViewHolder createViewHolder(View convertView) {

        ArticleViewHolder holder = new ArticleViewHolder(this);

        holder.imageView = (ImageView) convertView.findViewById(R.id.iv_info_img);
        // The height is a third of the width in integer math, so 1020 gives 340 and the image
        // keeps a 3:1 shape on every screen.
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(width, width * 1 / 3);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = topMargin;
        holder.imageView.setLayoutParams(params);
        holder.titleView = (TextView) convertView.findViewById(R.id.tv_info_title);
        holder.dateView = (TextView) convertView.findViewById(R.id.tv_info_date);
        convertView.setTag(holder);

        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ArticleViewHolder holder;

        if (convertView == null) {

            // 新创建布局对象
            convertView = inflater.inflate(R.layout.information_list_item, null, false);
            holder = createViewHolder(convertView);

        } else {
            // 直接从view的缓存中获取，减少复杂度
            holder = (ArticleViewHolder) convertView.getTag();

        }

        Article article = items.get(position);

        ImageLoader.getInstance().displayImage(article.getImage(), holder.imageView);

        // Only the month and day of the push time are shown, for example 03-07.
        holder.dateView.setText(TimeFormatter.formatTime(article.getPushtime(), "MM-dd"));

        holder.titleView.setText(article.getTitle());

        return convertView;
    }

}
