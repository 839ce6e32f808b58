/*
 * Search hot-keyword entry whose fields are all strings, including id and order. type is matched
 * against the three string constants.
 */
package cn.selrilor.market.model;

/**
 * 说明搜索关键字
 *
 */
public class HotWord {
    /**
     * The codes are strings, so they must be compared with equals, not ==; for example,
     * type.equals(TYPE_WEB).
     */
    public static final String TYPE_GAMELIST = "0";
    public static final String TYPE_WEB = "1";
    public static final String TYPE_GAMEDETAIL = "2";

    /**
     * Held as a string rather than a number.
     */
    private String id;

    private String hotkey;
    // 0进入游戏列表搜索，1打开web网页,2打开游戏详情
    private String type;
    // app数据
    private String app;
    // 顺序
    private String order;
    // 关键字的颜色
    private String color;
    // 外链地址
    private String wurl;


    public String getWurl() {
        return wurl;
    }

    public void setWurl(String wurl) {
        this.wurl = wurl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHotkey() {
        return hotkey;
    }

    public void setHotkey(String hotkey) {
        this.hotkey = hotkey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    /**
     * A string, so sorting on it directly is lexicographic: "10" comes before "9".
     */
    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
