/*
 * BaseResponse carrying a single GiftGameInfo object in a private inf field with plain accessors.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.GiftGameInfo;

public class GiftGameResponse extends BaseResponse {

    private GiftGameInfo inf;

    public GiftGameInfo getInf() {
        return inf;
    }

    public void setInf(GiftGameInfo inf) {
        this.inf = inf;
    }

}
