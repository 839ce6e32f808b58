/*
 * BaseResponse subtype whose private inf holds one GiftInfo object, with plain accessors.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.GiftInfo;

public class GiftDetialResponse extends BaseResponse {
    private GiftInfo inf;

    public GiftInfo getInf() {
        return inf;
    }

    public void setInf(GiftInfo inf) {
        this.inf = inf;
    }
}
