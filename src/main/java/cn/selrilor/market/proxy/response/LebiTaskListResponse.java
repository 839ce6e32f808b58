/*
 * BaseResponse whose private inf holds one LebiMain object rather than a List, with plain
 * accessors.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.LebiMain;

public class LebiTaskListResponse extends BaseResponse {

    private LebiMain inf;

    public LebiMain getInf() {
        return inf;
    }

    public void setInf(LebiMain inf) {
        this.inf = inf;
    }
}
