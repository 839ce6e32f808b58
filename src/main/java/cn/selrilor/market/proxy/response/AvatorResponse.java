/*
 * BaseResponse subtype whose private inf field holds a single String payload.
 */
package cn.selrilor.market.proxy.response;

public class AvatorResponse extends BaseResponse {

    private String inf;

    public String getInf() {
        return inf;
    }

    public void setInf(String inf) {
        this.inf = inf;
    }

}
