/*
 * BaseResponse subtype carrying a List of GroupedGame in its private inf field, read and set
 * through accessors.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.GroupedGame;

import java.util.List;

public class NecessaryResponse extends BaseResponse {

    private List<GroupedGame> inf;

    public List<GroupedGame> getInf() {
        return inf;
    }

    public void setInf(List<GroupedGame> inf) {
        this.inf = inf;
    }

}
