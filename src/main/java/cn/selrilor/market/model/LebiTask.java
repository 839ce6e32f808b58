/*
 * Serializable base task record whose fields are protected, so the subclass LebiLog reads them
 * directly. Its constants group into task labels, task type codes, completion codes, key and
 * operation strings, and task ids 1 to 6.
 */
package cn.selrilor.market.model;

import java.io.Serializable;

/**
 * 说明乐币任务模型
 *
 */
public class LebiTask implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String EVERYDAY_TASK_LABEL = "每天任务";

    public static final String DISPOSABLE_TASK_LABEL = "一次性任务";

    /**
     * These codes pair with EVERYDAY_TASK_LABEL and DISPOSABLE_TASK_LABEL, but nothing in this
     * class maps one to the other.
     */
    public static final int EVERYDAY_TASK = 0;

    public static final int DISPOSABLE_TASK = 1;

    /**
     * Values for complete; the field's default of 0 equals UNCOMPLETE_TASK.
     */
    public static final int COMPLETE_TASK = 1;

    public static final int UNCOMPLETE_TASK = 0;

    public static final String TASK_ID = "tid";

    public static final String OPERATION = "op";

    public static final String OP_DO = "do";

    public static final String OP_QUERY = "query";

    public static final String PACKAGENAME = "pn";

    /**
     * Ids 1 to 6 for taskid. The field's default of 0 matches none of them.
     */
    public static final int TASK_SIGN_IN = 1;

    public static final int TASK_SEARCH = 2;

    public static final int TASK_COMMENT = 3;

    public static final int TASK_BIND_PHONE = 4;

    public static final int TASK_UPLOAD_HEAD = 5;

    public static final int TASK_UPDATE_NICKNAME = 6;

    protected String name;
    protected int type;
    protected int taskid;
    /**
     * A string here, while LebiDownload holds gold as an int.
     */
    protected String gold;
    protected int complete;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getTaskid() {
        return taskid;
    }

    public String getGold() {
        return gold;
    }

    public int getComplete() {
        return complete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

}
