/*
 * Opens the information screen for one article when its row is tapped. The Bundle carries the
 * article id as a string and the Article object as a serializable extra.
 */
package cn.selrilor.market.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.model.Article;
import cn.selrilor.market.ui.information.InformationShowActivity;

class ArticleClickListener implements View.OnClickListener {

    final ArticleItemAdapterBuilder item;

    private final Article article;

    ArticleClickListener(ArticleItemAdapterBuilder builder, Article article) {
        this.item = builder;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("articleId", article.getAid() + "");
        bundle.putSerializable("information", article);
        // The launching activity comes from the owning builder's fragment context. That context
        // must be an Activity or this cast throws.
        ActivityLauncher.startActivityForResultBundle((Activity) item.fragment.context,
                InformationShowActivity.class, bundle);
    }

}
