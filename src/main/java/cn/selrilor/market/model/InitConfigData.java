/*
 * Holds a Config and a list of GameInfo, with separate checks for whether each is missing.
 */
package cn.selrilor.market.model;

import java.util.ArrayList;

/**
 * @ClassName: InitConfigData
 * @Description: 初始化数据
 *
 */
public class InitConfigData {

    private Config config;
    private ArrayList<GameInfo> gads;

    public Config getConfig() {
        return config;
    }

    public ArrayList<GameInfo> getGads() {
        return gads;
    }

    /**
     * Checks only for null.
     */
    public boolean isNullToConfig() {
        return config == null;
    }

    /**
     * Treats an empty list the same as null. For example, a list of size 0 returns true, unlike
     * the null-only check for config.
     */
    public boolean isNullToGads() {
        return gads == null || gads.size() == 0;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setGads(ArrayList<GameInfo> gads) {
        this.gads = gads;
    }
}
