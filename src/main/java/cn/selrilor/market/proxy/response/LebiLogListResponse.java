/*
 * BaseResponse subtype whose private inf field holds a List of LebiLog, with plain getter and
 * setter.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.LebiLog;

import java.util.List;

public class LebiLogListResponse extends BaseResponse {

    private List<LebiLog> inf;

    public List<LebiLog> getInf() {
        return inf;
    }

    public void setInf(List<LebiLog> inf) {
        this.inf = inf;
    }
}
