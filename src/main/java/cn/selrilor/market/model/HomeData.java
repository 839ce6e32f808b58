/*
 * Bundles the advert, grouped-game and article lists and reports whether any of them has content.
 */
package cn.selrilor.market.model;

import java.util.List;

/**
 * 说明主页数据模型
 *
 */
public class HomeData {
    private List<Advert> ads;

    private List<GroupedGame> games;

    private List<Article> articles;

    public final List<Advert> getAds() {
        return ads;
    }

    public final List<Article> getArticles() {
        return articles;
    }

    /**
     * The accessor is named for GroupedGame, but the field it reads is games.
     */
    public final List<GroupedGame> getGroupedGame() {
        return games;
    }


    public final void setAds(List<Advert> ads) {
        this.ads = ads;
    }

    public final void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public final void setGroupedGame(List<GroupedGame> games) {
        this.games = games;
    }

    /**
     * True when at least one list is non-null and non-empty. For example, with ads empty, games
     * null and articles holding one item, it returns true; with all three null it returns false.
     */
    public boolean hasData() {
        return (ads != null && ads.size() > 0)
                || (games != null && games.size() > 0)
                || (articles != null && articles.size() > 0);
    }

}
