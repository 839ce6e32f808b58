/*
 * BaseResponse subtype carrying one LebiTask object in its private inf field, with plain
 * accessors.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.LebiTask;

public class LebiTaskResponse extends BaseResponse {

    private LebiTask inf;

    public LebiTask getInf() {
        return inf;
    }

    public void setInf(LebiTask inf) {
        this.inf = inf;
    }
}
