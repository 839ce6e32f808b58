/*
 * Holds a state string, a count and a list of LebiTask entries. The QUERY constants are strings
 * that nothing in this class reads. Fields are declared between the accessors, but each has an
 * ordinary getter and setter.
 */
package cn.selrilor.market.model;

import java.io.Serializable;
import java.util.List;

/**
 * 说明乐币首页返回数据模型
 *
 */
public class LebiMain implements Serializable {
    public static final String QUERY = "query";

    public static final String QUERY_STATE = "state";

    public static final String QUERY_COUNT = "count";

    public static final String QUERY_LIST = "list";

    private static final long serialVersionUID = 1L;

    private String state;

    public String getState() {
        return state;
    }

    private int count;

    public int getCount() {
        return count;
    }

    private List<LebiTask> list;

    /**
     * Returns the stored list without copying; it is null until set.
     */
    public List<LebiTask> getList() {
        return list;
    }


    public void setState(String state) {
        this.state = state;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<LebiTask> list) {
        this.list = list;
    }

}
