/*
 * Builds a new row view for each article, with no view reuse. Each row shows the title, the push
 * time as month-day and a preview of the content, and gets a click listener that opens the
 * article.
 */
package cn.selrilor.market.ui.game;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.selrilor.common.util.TimeFormatter;
import cn.selrilor.market.R;
import cn.selrilor.market.model.Article;
import cn.selrilor.market.util.HtmlUtils;
import cn.selrilor.market.util.ItemViewFactory;

class ArticleItemAdapterBuilder implements ItemViewFactory<Article> {

    final ArticleSection fragment;

    ArticleItemAdapterBuilder(ArticleSection articleSection) {
        this.fragment = articleSection;
    }

    @Override
    public View createView(int position, Article article) {

        // A fresh view is inflated on every call with no parent, so the layout's root layout
        // parameters are not applied here.
        View view = fragment.inflater.inflate(R.layout.game_details_raiders_item, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(article.getTitle());
        ((TextView) view.findViewById(R.id.tv_time)).setText(TimeFormatter.formatTime(article
                .getPushtime(), "MM-dd"));
        TextView contentView = ((TextView) view.findViewById(R.id.tv_content));
        // The preview is capped at three lines whatever the content length.
        contentView.setMaxLines(3);
        System.out.println(HtmlUtils.toHtml(article.getContent()));
        // The content is converted to HTML and image tags are removed before Html.fromHtml, so the
        // preview shows text only. The non-greedy pattern ends each match at the first
        // self-closing slash or closing img tag.
        contentView.setText(Html.fromHtml(HtmlUtils.toHtml(article.getContent()).replaceAll(
                "<img.*?(/>|</img>)", "")));
        view.setOnClickListener(new ArticleClickListener(ArticleItemAdapterBuilder.this, article));
        return view;
    }

}
