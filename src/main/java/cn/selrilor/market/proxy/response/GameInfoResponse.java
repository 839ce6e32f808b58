/*
 * BaseResponse subtype carrying one GameInfo object in its public inf field, with plain accessors.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.GameInfo;

public class GameInfoResponse extends BaseResponse {

    public GameInfo inf;

    public GameInfo getInf() {
        return inf;
    }

    public void setInf(GameInfo inf) {
        this.inf = inf;
    }
}
