/*
 * Serializable holder for one game's listing, detail and local download data, filled and read only
 * through getter and setter pairs, with no rule linking one field to another. Most getters return
 * the stored value unchanged. getIcon and getUrl turn a null or empty value into "", and
 * getTypename and getExternalversion turn it into "暂无". getUpdateTimeStr is the only getter that
 * derives a value. It formats updatetime through TimeFormatter, or returns "暂无" when the time is
 * zero. LebiDownload extends this class, so final accessors here cannot be overridden there.
 */
package cn.selrilor.market.model;

import android.text.TextUtils;

import cn.selrilor.common.util.TimeFormatter;

import java.io.Serializable;
import java.util.List;

public class GameInfo implements Serializable {
    /**
     * Changing this constant makes instances serialized before the change fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -8649154323518450324L;
    private long gid;
    /**
     * 游戏icon
     */
    private String icon;
    /**
     * 应用名称
     */
    private String gamename;
    /**
     * 版本号
     */
    private int versioncode;
    /**
     * 对外版本号
     */
    private String externalversion;
    /**
     * 游戏包名
     */
    private String packagename;
    /**
     * 文件大小
     */
    private int size;
    /**
     * 下载地址
     */
    private String url;
    /**
     * 是否有评论
     */
    private int hasCommend = -1;
    /**
     * 是否有礼包
     */
    private boolean hasGift;
    /**
     * 开服开测状态
     */
    private String yyzt;

    /**
     * 是否有攻略
     */
    private boolean hasStrategy;
    /**
     * 游戏介绍
     */
    private String des;
    /**
     * 更新日志
     */
    private String updatedes;
    /**
     * 更新时间
     */
    private int updatetime;
    /**
     * Plain int with no formatting helper, unlike updatetime, which getUpdateTimeStr turns into a
     * date string.
     */
    private int gamepushtime;
    /**
     * 游戏标签
     */
    private List<GameLabel> label;
    /**
     * getTypename returns "暂无" when this is null or empty, but setTypename and toString use the
     * raw value.
     */
    private String typename;
    /**
     * 相关游戏
     */
    private List<RelatedGameinfo> related;
    /**
     * 开服详情
     */
    private String yys;

    /**
     * forumurl, mark and guanggaoyu are passed through unchanged, with no fallback or validation.
     */
    private String forumurl;
    private String mark;
    private String  guanggaoyu;


    /**
     * totalcount and todaycount are independent ints, and nothing here keeps todaycount at or
     * below totalcount.
     */
    private int totalcount;
    private int todaycount;

    /**
     * Held as a long, so it can exceed the int range that the other counters in this class are
     * limited to.
     */
    private long download;
    /**
     * Separate from typename; unlike typename, this value has no fallback in its getter.
     */
    private String type;
    /**
     * 分享内容
     */
    private String sharetext;

    /**
     * 推荐语
     */
    private String displayorder;
    /**
     * 评分
     */
    private int score;
    /**
     * 评论数
     */
    private int postcount;
    /**
     * 游戏相关的社区文章
     */
    private List<Article> article;
    /**
     * 礼包优惠券
     */
    private Coupons coupons;


    /**
     * Stored and returned as given; unlike url, it gets no empty-string substitution.
     */
    private String moreurl;
    /**
     * 展示的顺序
     */
    private int order;
    /**
     * Independent of order; nothing in this class compares or updates the two together.
     */
    private int lastorder;

    /**
     * The list reference is stored and returned as is, so changes a caller makes to it show up in
     * this object.
     */
    private List<String> images;


    /**
     * Starts at 1 rather than 0 for instances built with the constructor, just as hasCommend
     * starts at -1.
     */
    private int state = 1;
    /**
     * process, installPath and installState are plain values; nothing here keeps them consistent
     * with state.
     */
    private int process;
    private String installPath;

    //表示安装App的状态
    private int installState;

    /**
     * Static accessor for the serialization constant, reachable without an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getDes() {
        return des;
    }

    /**
     * Declared final like several other accessors here, so subclasses such as LebiDownload cannot
     * override it.
     */
    public final Coupons getCoupons() {
        return coupons;
    }

    public String getUpdatedes() {
        return updatedes;
    }

    public long getDownload() {
        return download;
    }

    public String getGamename() {
        return gamename;
    }

    public long getGid() {
        return gid;
    }

    /**
     * Returns "" for null or empty, so callers can use the result without a null check. For
     * example, a null icon yields "", while toString still prints "null".
     */
    public String getIcon() {
        return TextUtils.isEmpty(icon) ? "" : icon;
    }

    public final boolean isHasGift() {
        return hasGift;
    }

    public final void setHasGift(boolean hasGift) {
        this.hasGift = hasGift;
    }

    public String getPackagename() {
        return packagename;
    }

    public int getScore() {
        return score;
    }

    public int getSize() {
        return size;
    }

    /**
     * Same fallback as getIcon: a null or empty url comes back as "", never null.
     */
    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public int getVersioncode() {
        return versioncode;
    }

    /**
     * Returns the stored list itself, with no copy; it may be null if it was never set.
     */
    public List<RelatedGameinfo> getRelated() {
        return related;
    }

    public void setRelated(List<RelatedGameinfo> related) {
        this.related = related;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public final void setCoupons(Coupons coupons) {
        this.coupons = coupons;
    }

    public void setUpdatedes(String updatedes) {
        this.updatedes = updatedes;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public int getGamepushtime() {
        return gamepushtime;
    }

    public void setGamepushtime(int gamepushtime) {
        this.gamepushtime = gamepushtime;
    }

    public void setUpdatetime(int updatetime) {
        this.updatetime = updatetime;
    }


    public int getUpdatetime() {
        return updatetime;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }


    public int getTotalcount() {
        return totalcount;
    }

    public int getTodaycount() {
        return todaycount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public void setTodaycount(int todaycount) {
        this.todaycount = todaycount;
    }

    public List<GameLabel> getLabel() {
        return label;
    }

    public void setLabel(List<GameLabel> label) {
        this.label = label;
    }

    public String getMoreurl() {
        return moreurl;
    }

    public void setMoreurl(String moreurl) {
        this.moreurl = moreurl;
    }

    public final String getSharetext() {
        return sharetext;
    }

    public final void setSharetext(String sharetext) {
        this.sharetext = sharetext;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }


    /**
     * Returns 1 until setState assigns another value.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getForumurl() {
        return forumurl;
    }

    public void setForumurl(String forumurl) {
        this.forumurl = forumurl;
    }

    /**
     * An int rather than a boolean, so -1, the initial value, can be told apart from values that
     * were explicitly set.
     */
    public int getHasCommend() {
        return hasCommend;
    }

    public void setHasCommend(int hasCommend) {
        this.hasCommend = hasCommend;
    }

    public final boolean isHasStrategy() {
        return hasStrategy;
    }

    public final void setHasStrategy(boolean hasStrategy) {
        this.hasStrategy = hasStrategy;
    }

    public String getYyzt() {
        return yyzt;
    }

    public void setYyzt(String yyzt) {
        this.yyzt = yyzt;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Tracked apart from state; callers must update each one themselves.
     */
    public int getInstallState() {
        return installState;
    }

    public void setInstallState(int installState) {
        this.installState = installState;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Substitutes "暂无" for a null or empty stored value. For example, after setTypename("") this
     * returns "暂无".
     */
    public String getTypename() {
        return TextUtils.isEmpty(typename) ? "暂无" : typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getYys() {
        return yys;
    }

    public void setYys(String yys) {
        this.yys = yys;
    }

    public List<Article> getArticle() {
        return article;
    }

    public void setArticle(List<Article> article) {
        this.article = article;
    }

    /**
     * Same fallback as getTypename: null or "" gives "暂无", and any other value is returned
     * unchanged.
     */
    public final String getExternalversion() {
        return TextUtils.isEmpty(externalversion) ? "暂无" : externalversion;
    }

    public final void setExternalversion(String externalversion) {
        this.externalversion = externalversion;
    }

    /**
     * Treats zero as "not set" and returns "暂无". Any other value goes to TimeFormatter.formatTime
     * with the pattern "yyyy-MM-dd", so the result has the form year-month-day.
     */
    public String getUpdateTimeStr() {
        return getUpdatetime() == 0 ? "暂无" : TimeFormatter.formatTime(getUpdatetime(),"yyyy-MM-dd");
    }

    public int getPostcount() {
        return postcount;
    }

    public void setPostcount(int postcount) {
        this.postcount = postcount;
    }

    public String getGuanggaoyu() {
        return guanggaoyu;
    }

    public void setGuanggaoyu(String guanggaoyu) {
        this.guanggaoyu = guanggaoyu;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getLastorder() {
        return lastorder;
    }

    public void setLastorder(int lastorder) {
        this.lastorder = lastorder;
    }

    /**
     * Prints every field with its raw value. This bypasses the getter fallbacks, so a null icon
     * shows as "null" here even though getIcon returns "". Lists and nested objects print through
     * their own toString.
     */
    @Override
    public String toString() {
        return "GameInfo [gid=" + gid + ", gamename=" + gamename + ", icon="
                + icon + ", url=" + url + ", score=" + score + ", postcount="
                + postcount + ", hasCommend=" + hasCommend + ", des=" + des
                + ", updatedes=" + updatedes + ", versioncode=" + versioncode
                + ", externalversion=" + externalversion + ", size=" + size
                + ", packagename=" + packagename + ", updatetime=" + updatetime
                + ", gamepushtime=" + gamepushtime +", displayorder="+displayorder
                + ", download=" + download + ", type=" + type + ", typename="
                + typename + ", yyzt=" + yyzt + ", yys=" + yys
                + ", guanggaoyu=" + guanggaoyu + ", images=" + images + ", related="
                + related + ", article=" + article + ", label=" + label
                + ", forumurl=" + forumurl + ", mark=" + mark+", order="+order+", lastorder="+lastorder +
                ", hasGift=" + hasGift + ", hasStrategy=" + hasStrategy + ", totalcount=" + totalcount +
                ", todaycount=" + todaycount + ", coupons=" + coupons + ", moreurl=" + moreurl + ", sharetext=" + sharetext +
                ", state=" + state + ", process=" + process + ", installPath=" + installPath + ", installState=" + installState +
                "]";
    }
}
