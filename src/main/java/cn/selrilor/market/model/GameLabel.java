/*
 * Serializable bean with an id and a display name, so a label can be put into an Intent or Bundle.
 */
package cn.selrilor.market.model;

import java.io.Serializable;

/**
 * A label of a game (GameInfo.label); itemid is sent as "itemid" to list the games of the label.
 */
public class GameLabel implements Serializable {
    /**
     * Fixed, so labels serialized earlier still read back while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private long itemid;
    private String name;

    public long getItemid() {
        return itemid;
    }

    public void setItemid(long itemid) {
        this.itemid = itemid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
