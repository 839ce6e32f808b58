/*
 * BaseResponse subtype whose private inf field carries a single PullMsg object.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.PullMsg;

public class PullMsgResponse extends BaseResponse {

    private PullMsg inf;

    public PullMsg getInf() {
        return inf;
    }

    public void setInf(PullMsg inf) {
        this.inf = inf;
    }
}
