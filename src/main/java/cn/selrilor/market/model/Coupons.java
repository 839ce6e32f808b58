package cn.selrilor.market.model;

import java.io.Serializable;

public class Coupons implements Serializable {

    private static final long     serialVersionUID  = 1L;

    /**
     * These two type codes are 2 and 3.
     */
    public static final int       COUPON_TYPE_ADD      = 2;
    public static final int       COUPON_TYPE_SUBTRACT = 3;

    public static final int       USE_SCOPE_COMMON = 0;
    /**
     * NO_COUPON and USE_SCOPE_COMMON are both 0, so a comparison against the wrong one of them
     * still matches.
     */
    public static final int       NO_COUPON = 0;
    /**
     * Shares the value 1 with no other constant in this class.
     */
    public static final int       RED_ENVELOPES_TYLE = 1;

    /** The aid. */
    private long            aid;

    /** The discount. */
    private double          discount;

    /** The end_time. */
    private int             end_time;

    /** The getcount. */
    private int             getcount;

    /** The gid. */
    private long            gid;

    /** The itemid. */
    private long            itemid;

    /** The name. */
    private String          name;

    /** The start_time. */
    private int             start_time;

    /** The tid. */
    private int             tid;

    /** The totalcount. */
    private int             totalcount;

    /** The unit. */
    private double          unit;

    /** The use_time. */
    private long            use_time;

    /**
     * gamename has no default and stays null until setGamename runs.
     */
    private String          gamename;

    /**
     * @return The aid.
     */
    public final long getAid() {
        return aid;
    }

    /**
     * @return The discount.
     */
    public final double getDiscount() {
        // discount and unit are double, so values such as 0.1 are not stored exactly and sums can
        // drift.
        return discount;
    }

    /**
     * @return The end_time.
     */
    public final int getEnd_time() {
        // start_time and end_time are int while use_time is long; an int cannot hold values above
        // 2,147,483,647.
        return end_time;
    }
    
    /**
     *
     * @return The game name
     */
    public String getGamename() {
    	return gamename;
    }

    /**
     * @return The getcount.
     */
    public final int getGetcount() {
        // getcount and totalcount are stored independently; nothing here keeps getcount at or
        // below totalcount.
        return getcount;
    }

    /**
     * @return The gid.
     */
    public final long getGid() {
        return gid;
    }

    /**
     * @return The itemid.
     */
    public final long getItemid() {
        return itemid;
    }

    /**
     * @return The name.
     */
    public String getName() {
        // getName, getGamename and getUse_time are not final, so a subclass may override them,
        // unlike the other accessors.
        return name;
    }

    /**
     * @return The start_time.
     */
    public final int getStart_time() {

        return start_time;
    }

    /**
     * @return The tid.
     */
    public final int getTid() {
        return tid;
    }

    /**
     * @return The totalcount.
     */
    public final int getTotalcount() {
        return totalcount;
    }

    /**
     * @return The unit.
     */
    public final double getUnit() {
        return unit;
    }

    /**
     * @return The use_time.
     */
    public long getUse_time() {
        return use_time;
    }

    /**
     * Sets the aid.
     * 
     * @param aid The aid to set.
     */
    public final void setAid(long aid) {
        this.aid = aid;
    }

    /**
     * Sets the discount.
     * 
     * @param discount The discount to set.
     */
    public final void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * Sets the end_time.
     * 
     * @param end_time The end_time to set.
     */
    public final void setEnd_time(int end_time) {
        this.end_time = end_time;
    }
    
    public void setGamename(String gamename) {
    	this.gamename = gamename;
    }

    /**
     * Sets the getcount.
     * 
     * @param getcount The getcount to set.
     */
    public final void setGetcount(int getcount) {
        this.getcount = getcount;
    }

    /**
     * Sets the gid.
     * 
     * @param gid The gid to set.
     */
    public final void setGid(long gid) {
        this.gid = gid;
    }

    /**
     * Sets the itemid.
     * 
     * @param itemid The itemid to set.
     */
    public final void setItemid(long itemid) {
        this.itemid = itemid;
    }

    /**
     * Sets the name.
     * 
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the start_time.
     * 
     * @param start_time The start_time to set.
     */
    public final void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    /**
     * Sets the tid.
     * 
     * @param tid The tid to set.
     */
    public final void setTid(int tid) {
        this.tid = tid;
    }

    /**
     * Sets the totalcount.
     * 
     * @param totalcount The totalcount to set.
     */
    public final void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    /**
     * Sets the unit.
     * 
     * @param unit The unit to set.
     */
    public final void setUnit(double unit) {
        this.unit = unit;
    }

    /**
     * Sets the use_time.
     * 
     * @param use_time The use_time to set.
     */
    public void setUse_time(long use_time) {
        this.use_time = use_time;
    }
}
