/*
 * Pairs a type string with the GameInfo entries grouped under it. The final accessors store and
 * return the list reference without copying.
 */
package cn.selrilor.market.model;

import java.util.List;

/**
 * 说明主页分类游戏数据模型
 *
 */
public class GroupedGame {
    private String type;
    private List<GameInfo> list;
    public final List<GameInfo> getList() {
        return list;
    }

    public final String getType() {
        return type;
    }

    public final void setList(List<GameInfo> list) {
        this.list = list;
    }

    public final void setType(String type) {
        this.type = type;
    }

}
