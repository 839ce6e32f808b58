/*
 * Plain holder for the payload of ConfigResponse: article lists, adverts, game lists and two
 * Config objects, each with a getter and setter. It does not extend BaseResponse; clear releases
 * most of its contents.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.Advert;
import cn.selrilor.market.model.Article;
import cn.selrilor.market.model.Config;
import cn.selrilor.market.model.GameInfo;

import java.util.List;

public class InitResponse {
    /**
     * Getters return these list references directly, so callers share them and can change them.
     */
    private List<Article> activitys;

    private List<Advert> ads;
    private Config app;
    private Config config;
    private List<GameInfo> gads;
    private List<GameInfo> games;
    private List<Article> infos;

    public InitResponse() {
    }

    /**
     * Empties ads, games, infos and activitys in place, skipping null ones, so any other holder of
     * those same list objects also sees them empty; config and app are released by nulling the
     * fields.
     */
    public void clear() {
        if (this.ads != null) {
            this.ads.clear();
        }
        if (this.games != null) {
            this.games.clear();
        }
        if (this.infos != null) {
            this.infos.clear();
        }
        if (this.activitys != null) {
            this.activitys.clear();
        }
        this.config = null;
        this.app = null;
    }

    public List<Article> getActivitys() {
        return this.activitys;
    }

    public List<Advert> getAds() {
        return this.ads;
    }

    public Config getApp() {
        return this.app;
    }

    public Config getConfig() {
        return this.config;
    }

    public List<GameInfo> getGads() {
        return this.gads;
    }

    public List<GameInfo> getGames() {
        return this.games;
    }

    public List<Article> getInfos() {
        return this.infos;
    }

    public void setActivitys(List<Article> list) {
        this.activitys = list;
    }

    public void setAds(List<Advert> list) {
        this.ads = list;
    }

    public void setApp(Config config) {
        this.app = config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setGads(List<GameInfo> list) {
        this.gads = list;
    }

    public void setGames(List<GameInfo> list) {
        this.games = list;
    }

    public void setInfos(List<Article> list) {
        this.infos = list;
    }
}
