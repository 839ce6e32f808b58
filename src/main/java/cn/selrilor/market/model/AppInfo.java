/*
 * Serializable bean describing one app entry, holding listing text such as name, URL, size text,
 * version, category and image list, plus numeric counters (size, complete, speed, percent) that
 * only setters change. The two constructors fill different subsets of fields, and every other
 * field keeps its default of null or 0. Every accessor is a plain field read or write with no
 * checks or copying.
 */
package cn.selrilor.market.model;

import java.io.Serializable;
import java.util.List;

public class AppInfo implements Serializable {

    /**
     * Fixed serial version; changing it makes instances serialized before the change fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String         name;        // 游戏名
    private String         url;         // 游戏app地址
    private String         status;
    private String         appSize;    // 游戏app大小
    private String         vsType;     // 版本状态：正式版
    private String         version;    // 版本号
    private long           updateTime; // 更新日期
    private String         gmType;     // 游戏类别： 休闲益智
    private List<String>   images;     // 介绍图
    private String         packages;
    private String         vcode;
    private String         icon;
    /**
     * A numeric size kept apart from the appSize text; nothing in this class keeps the two in
     * step.
     */
    private long           size;
    private long           complete;
    private int            speed;
    private int            percent;
    /**
     * Boxed, like id, so it reads null until set, unlike the primitive counters that start at 0.
     */
    private Integer        isHot;
    private String[]       extra;
    private Long           id;
    /**
     * An int kept apart from the string fields version and vcode; no method here derives one from
     * another.
     */
    private int            versionCode;

    /**
     * Leaves every field at its default: null for references and 0 for numbers.
     */
    public AppInfo() {
    }

    /**
     * Sets only name, packages, vcode, size and url, so listing fields such as version and images
     * stay null.
     */
    public AppInfo(String name, String packages, String vcode, Integer size, String url) {
        this.name = name;
        this.packages = packages;
        this.vcode = vcode;
        // Widens the Integer argument to long by unboxing; a null size throws NullPointerException
        // here.
        this.size = size;
        this.url = url;
    }

    /**
     * Sets the listing fields only, so name, packages, vcode, icon, id and all numeric counters
     * except updateTime stay unset.
     */
    public AppInfo(String url, String status, String appSize, String vsType, String version, long updateTime,
            String gmType, List<String> images) {
        super();
        this.url = url;
        this.status = status;
        this.appSize = appSize;
        this.vsType = vsType;
        this.version = version;
        this.updateTime = updateTime;
        this.gmType = gmType;
        // Keeps the caller's list itself, so later changes to that list show through getImages;
        // setImages does the same.
        this.images = images;
    }

    public String getAppSize() {
        return appSize;
    }

    public long getComplete() {
        return complete;
    }

    /**
     * Returns the stored array itself, so writes into it change this object's data.
     */
    public String[] getExtra() {
        return extra;
    }

    public String getGmType() {
        return gmType;
    }

    public String getIcon() {
        return icon;
    }

    public Long getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public Integer getIsHot() {
        return isHot;
    }

    public String getName() {
        return name;
    }

    public String getPackages() {
        return packages;
    }

    public int getPercent() {
        return percent;
    }

    public long getSize() {
        return size;
    }

    public int getSpeed() {
        return speed;
    }

    public String getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public String getVcode() {
        return vcode;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVsType() {
        return vsType;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setComplete(long complete) {
        this.complete = complete;
    }

    public void setExtra(String[] extra) {
        this.extra = extra;
    }

    public void setGmType(String gmType) {
        this.gmType = gmType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIsHot(Integer isHot) {
        this.isHot = isHot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVsType(String vsType) {
        this.vsType = vsType;
    }
}
