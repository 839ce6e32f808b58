/*
 * Serializable record of one gift card and the game it belongs to, with constants for list types,
 * claim conditions and receive state. The only logic is isInstallGetGift, which reads givemethod.
 */
package cn.selrilor.market.model;

import java.io.Serializable;

public class GiftInfo implements Serializable {

    /**
     * TYPE is a key string, and the three strings after it are candidate values for it; nothing in
     * this class reads any of them.
     */
    public static final String TYPE = "type";

    public static final String TYPE_ALL = "all";

    public static final String TYPE_MY = "my";

    public static final String TYPE_INSTALL = "install";

    /**
     * No field in this class is compared with this value.
     */
    public static final int TYPE_RECEIVED = 2;

    /**
     * These are the values for givemethod. isInstallGetGift compares against the literal 1 rather
     * than GET_CONDITION_INSTALL, so changing this constant would not change that method.
     */
    public static final int GET_CONDITION_FREE = 0;

    public static final int GET_CONDITION_INSTALL = 1;
    /**
     * 兑换码是否已经领取
     */
    public static final int RECEIVE_YES = 1;

    /**
     * Pairs with RECEIVE_YES for the receive field, whose default of 0 equals RECEIVE_NO.
     */
    public static final int RECEIVE_NO = 0;

    /**
     * Changing this constant breaks deserialization of instances stored before the change.
     */
    private static final long serialVersionUID = 1784511651561L;
    /**
     * 卡密ID
     */
    private long id;
    /**
     * 卡密名称
     */
    private String cardname;
    /**
     * 礼包码
     */
    private String cardcode;
    /**
     * 使用方法
     */
    private String usemethod;
    /**
     * 领取条件
     */
    private int givemethod = 1;
    /**
     * 已领取数量
     */
    private int totalcount;
    /**
     * 剩余数量
     */
    private int usecount;

    /**
     * Stored as given, with no empty-value fallback of the kind GameInfo applies to its url.
     */
    private String gameurl;


    /**
     * 当前版本
     */
    private int versioncode;

    /**
     * A single string, unlike the list of GameLabel that GameInfo holds under the same name.
     */
    private String label;

    /**
     * Separate from gameicon; neither field falls back to the other.
     */
    private String iconurl;

    /**
     * 游戏名
     */
    private String gamename;

    /**
     * 游戏包名
     */
    private String gamepack;

    /**
     * Kept apart from iconurl; a caller must choose which one to read.
     */
    private String gameicon;


    /**
     * Plain string with no processing.
     */
    private String cardabout;

    /**
     * Starts at 0, which is RECEIVE_NO, until it is set.
     */
    private int receive;

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getCardcode() {
        return cardcode;
    }

    public void setCardcode(String cardcode) {
        this.cardcode = cardcode;
    }

    public String getUsemethod() {
        return usemethod;
    }

    public void setUsemethod(String usemethod) {
        this.usemethod = usemethod;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public int getUsecount() {
        return usecount;
    }

    public void setUsecount(int usecount) {
        this.usecount = usecount;
    }

    /**
     * The accessor name is version while the field is versioncode, so bean-style tools see a
     * property called version.
     */
    public int getVersion() {
        return versioncode;
    }

    public void setVersion(int version) {
        this.versioncode = version;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getGamepack() {
        return gamepack;
    }

    public void setGamepack(String gamepack) {
        this.gamepack = gamepack;
    }

    public String getGameicon() {
        return gameicon;
    }

    public void setGameicon(String gameicon) {
        this.gameicon = gameicon;
    }

    /**
     * Returns a long, but setId accepts only an int, so values set through it lie within the int
     * range and are widened on assignment.
     */
    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardabout() {
        return cardabout;
    }

    public void setCardabout(String cardabout) {
        this.cardabout = cardabout;
    }

    public int getReceive() {
        return receive;
    }

    public void setReceive(int receive) {
        this.receive = receive;
    }

    public String getGameurl() {
        return gameurl;
    }

    public void setGameurl(String gameurl) {
        this.gameurl = gameurl;
    }

    public int getGivemethod() {
        return givemethod;
    }

    /**
     * Any int is accepted; only 1 makes isInstallGetGift return true.
     */
    public void setGivemethod(int givemethod) {
        this.givemethod = givemethod;
    }

    /**
     * True only when givemethod is exactly 1. A new instance defaults to 1 and returns true, while
     * 0, 2 or any other value returns false.
     */
    public boolean isInstallGetGift() {
        return this.givemethod == 1;
    }
}
