/*
 * Opens the information detail screen for one article when its view is clicked, handing the
 * article over in a Bundle and launching from the hosting fragment's activity.
 */
package cn.selrilor.market.ui;

import android.os.Bundle;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.model.Article;
import cn.selrilor.market.ui.information.InformationShowActivity;

/**
 * 文章点击事件
 */
class ArticleClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    private final Article article;

    ArticleClickListener(HomeFragment fragment, Article article) {
        this.fragment = fragment;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle2 = new Bundle();
        bundle2.putString("articleId", String.valueOf(article.getAid()));
        // putSerializable requires Article to be Serializable, and the screen receives both the
        // full object and its id as a string.
        bundle2.putSerializable("information", article);
        ActivityLauncher.startActivityForResultBundle(fragment.activity, InformationShowActivity.class, bundle2);
    }
}
