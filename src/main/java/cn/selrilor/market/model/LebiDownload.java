/*
 * Extends GameInfo with a completion flag and an int gold amount, and keeps its own serialization
 * constant. isCompleted is true only when complete equals COMPLETED (1); the default of 0 equals
 * COMPLETE.
 */
package cn.selrilor.market.model;

import java.io.Serializable;

/**
 * 说明乐享下载
 *
 */
public class LebiDownload extends GameInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int COMPLETED = 1;

    public static final int COMPLETE = 0;

    private int complete;

    private int gold;

    public int getComplete() {
        return complete;
    }

    public int getGold() {
        return gold;
    }

    public boolean isCompleted() {
        return complete == COMPLETED;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
