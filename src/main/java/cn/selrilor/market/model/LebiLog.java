/*
 * Extends LebiTask, inheriting its protected fields, and adds label, optime and op. GET (0) and
 * CONSUME (1) are the named op values, and 0 is the default.
 */
package cn.selrilor.market.model;

import java.io.Serializable;

public class LebiLog extends LebiTask implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int GET = 0;
    public static final int CONSUME = 1;

    private String label;
    private int optime;
    private int op;

    public String getLabel() {
        return label;
    }

    public int getOptime() {
        return optime;
    }

    public int getOp() {
        return op;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOptime(int optime) {
        this.optime = optime;
    }

    public void setOp(int op) {
        this.op = op;
    }
}
