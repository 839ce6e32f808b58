/*
 * Applies responses for a page of articles to ArticleSection. On success it clears the content
 * layout on the first page, appends the articles and picks the footer by comparing the count with
 * the page size. It then chooses the content or empty state from whether the list view holds
 * anything. onStart, onError and onFinish each set the invoke switch and step the pager back one
 * page.
 */
package cn.selrilor.market.ui.game;

import cn.selrilor.market.model.Article;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.response.ArticleListResponse;

import java.util.List;

class ArticleListCallback implements ResponseListener<ArticleListResponse> {

    final ArticleSection fragment;

    ArticleListCallback(ArticleSection articleSection) {
        this.fragment = articleSection;
    }

    @Override
    public void onStart() {

        fragment.listView.setInvokeSwitch(true);
        fragment.pager.prevPage();

    }

    @Override
    public void onError(int code, String message) {
        fragment.listView.setInvokeSwitch(true);
        fragment.pager.prevPage();

    }

    @Override
    public void onSuccess(ArticleListResponse articleListResponse) {

        if (fragment.pager.isFirstPage())
            fragment.contentLayout.removeAllViews();
        List<Article> articles = null;
        if (articleListResponse != null && articleListResponse.getInf() != null) {
            articles = articleListResponse.getInf();
            fragment.showArticles(articles);
            // Example: with a page size of 10, 7 articles show load-finished, while exactly 10
            // show load-more and leave another page request possible.
            if (articles.size() < fragment.pager.getPageSize()) {
                fragment.listView.showLoadFinished();
            } else {
                fragment.listView.showLoadMore();
            }
        }

        if (fragment.listView.hasContent()) {
            fragment.refreshHelper.showContent();

            // Content already exists but this response carried no list, so the footer is set to
            // load-finished.
            if (articles == null) {
                fragment.listView.showLoadFinished();
            }
        } else {
            fragment.refreshHelper.showEmpty();
        }

        fragment.listView.setInvokeSwitch(true);
    }

    @Override
    public void onFinish() {
        fragment.listView.setInvokeSwitch(true);
        fragment.pager.prevPage();

    }

}
